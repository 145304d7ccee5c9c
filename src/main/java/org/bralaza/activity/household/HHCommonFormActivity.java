/*
 * Runs one household form as a step-by-step questionnaire over SQLite. It seeds or reloads the
 * household's question rows, shows one question at a time, and moves forward or back, writing
 * answers on the way forward and skip marks in both directions. Each Next press validates the
 * on-screen answer, applies month-calculation, eligibility, range and field skip rules, saves the
 * answer, and then advances past questions flagged as skipped. Before a question is shown,
 * settingFormQuestion fills in title replacements, autofill answers and computed values such as
 * scores, levels, date differences and equations. The question list, questionPointer, maxQuestions
 * and the add-more and multi-field bookkeeping fields are shared state, read and written only from
 * onCreate, onClick and AsyncTask onPostExecute, all of which run on the main thread. Finishing
 * copies every answer into a sync table as completed, the header's partial submit copies them as
 * incomplete, and both then close the screen.
 */
package org.bralaza.activity.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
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
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
import org.bralaza.database.household.SyncHHCommonFormTable;
import org.bralaza.databinding.ActivityFormBinding;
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

/**
 * The activity is itself the location callback, the click handler for every control wired in
 * setListeners, and the logout-timer listener passed to LogOutTimerUtil.
 */
public class HHCommonFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener,
        LogOutTimerUtil.LogOutListener {
    private static String TAG = HHCommonFormActivity.class.getSimpleName();
    /**
     * Request codes matched in onActivityResult: 200 sends a result to VideoView, 201 to
     * FileImportView and 0 to BarCodeScanner. Picture results are matched there with the literal
     * codes 1 to 3 instead of a constant.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private static final int REQUEST_CAMERA = 0;
    /**
     * Obtained in onCreate with this activity as its LocationResult listener. submitData asks it
     * for another update before it reads the coordinates from LocationSession.
     */
    private LocationTracker locationTracker;
    /**
     * The ids come from the launching intent in getIntentValues. startDate is the timestamp passed
     * with every saved answer: a new one for the first question, otherwise the value stored on the
     * question's row. latitude and longitude go into the sync row.
     */
    private String startDate, strBatchId, strVillageId, strSiteId, strProjectId, strIsFrom, strHHId,
            strFormId, strQcType, latitude, longitude, firstString, secondString;
    private Context mContext;
    /**
     * Shared database handle. Before almost every table access the code reopens it through
     * DbHelper when isOpen() is false, and then builds the table helper on it.
     */
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    /**
     * Number of rows in arlDBQuestionsList, set once loading finishes. It stays 0 when nothing was
     * loaded. A questionPointer equal to maxQuestions means the last question has been saved, and
     * it triggers submission.
     */
    private int maxQuestions;
    /**
     * The answer view that was on screen when the first extra response was added. On Next its
     * answer is placed first in the combined add-more list.
     */
    private ViewGroup firstAddMoreAnswer;
    private boolean isFromQC;
    private GetViewOnType getViewOnType;
    /**
     * Template questions for the form, read only when this household has no stored rows. They are
     * inserted as household rows and then read back into arlDBQuestionsList.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * arlDBQuestionsList holds the household's question rows in form order, and questionPointer
     * indexes it. arlDBMultiQuestionsList holds the sub-questions of the MultipleFields question
     * on screen and is refilled by every setView call for such a question.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>(),
            arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-question view built by setView, pairing the generated view id with its
     * sub-question. Next uses these entries to find each sub-view in llMultiField, validate it and
     * save its answer.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index of the question on screen. It starts at the resume position from
     * checkValueOfInsertions, moves forward in AsyncTaskNextQuestion and backward in
     * AsyncTaskBackQuestion, and is stored with each answer saved.
     */
    private int questionPointer = 0;
    /**
     * Database copy of the question on screen, read again each time the pointer moves. Its
     * questionId is recorded as the skip source when Next marks other questions skipped.
     */
    private FormQuestionDbModel formQuestionDbModel;
    private ActivityFormBinding binding;
    private ProgressDialog progressDialogBack;
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    /**
     * In the code shown, entries are only removed from this list. The back task drops the last
     * entry for eligibility settings with eligibility "0", for matching options with in_out "0",
     * and once per in_out option of the question it returns to.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Rebuilt by setView for each view it creates. After a MultipleFields question is shown it is
     * therefore the instance built for its last sub-question. Next always calls it with an
     * explicit view, type and question.
     */
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    /**
     * Extra answer views for a question that allows several answers. When saved answers are
     * restored, setView adds every restored view here, the first one included.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * True once firstAddMoreAnswer has been captured for the current question. It is reset
     * together with that field when the combined answers are saved.
     */
    private boolean isFirsTimeAdd = false;
    /**
     * Holds the ids of questions whose add-more answers were saved on Next. onClick and the back
     * task only test whether a key is present, which selects the restored-answers counting path
     * over countMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Maps a question id to the combined add-more answers saved on Next. When that question is
     * shown again, each stored answer is rebuilt as its own answer view.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra responses added on the fresh add-more path. It is compared with
     * multiple_number_answer minus one, so with a limit of 3 it reaches 2, which gives three
     * answer views in all.
     */
    private int countMoreResponse = 0;
    /**
     * Sub-question entries collected while adding add-more views to a MultipleFields question.
     * When such a question is shown again, they are used to write stored sub-answers back into the
     * sub-question EditTexts.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Creates the view factory first, because checkValueOfInsertions ends by rendering the resume
     * question through setView, and setView depends on getViewOnType.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(HHCommonFormActivity.this);
        checkValueOfInsertions();
    }


    /**
     * Loads or seeds the question rows, then shows the question to resume at. The household's
     * stored rows are read first. When there are none, the form template is read, written for this
     * household as QC1 rows and read back. The resume index comes from getLastQuesNo, and the loop
     * at the end steps forward past rows flagged as skipped.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHCommonFormTable mInstance = new HHCommonFormTable(myDataBase);
            // Reads the rows already stored for this household. The list is empty on a first
            // visit, which sends control into the template branch below.
            arlDBQuestionsList.addAll(mInstance.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId,
                    appSession.getUserLanguageId(), strHHId));
            // Each row gets its title replacement rows, its autofill rows and a LogicModel. The
            // LogicModel holds the form skip pattern, validation conditions and field skip
            // pattern, each looked up by user, form and question id.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new
                        QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillDBHelpertable =
                        new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillDBHelpertable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternDBHelper =
                        new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionDBHelper =
                        new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionDBHelper.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternDBHelper =
                        new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Only a household with no stored rows is seeded. The template is read with -1 passed
            // for site, village and household.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHCommonFormTable hhCommonFormTable =
                        new HHCommonFormTable(myDataBase);
                listForm.addAll(hhCommonFormTable.getAllQuestion(appSession.getUserId(), strProjectId, "-1", "-1", strFormId,
                        appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // A MultipleFields question keeps its sub-questions in multifield_option, read
                    // from the multi-field table with the same -1 household. If that read fails,
                    // the question has no sub-questions and the loop carries on.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHCommonFormTable multifieldHHCommonFormTable =
                                    new MultifieldHHCommonFormTable(myDataBase);
                            List<QuestionDetailsModel> questionDetailsModelList = multifieldHHCommonFormTable.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId,
                                    appSession.getUserLanguageId(), "-1");
                            // A new list replaces whatever multifield_option held after the read,
                            // and then receives the sub-questions.
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(questionDetailsModelList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new
                            QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillDBHelpertable =
                            new AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillDBHelpertable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternDBHelper =
                            new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionDBHelper =
                            new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionDBHelper.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternDBHelper =
                            new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;
                }
            }
            // Seeding step. The template questions are written as this household's rows with the
            // QC1 marker and the first question's form_preview. The sub-questions of each
            // MultipleFields question are written to the multi-field table.
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // This helper is built from mContext, not from myDataBase, so the open check
                    // just above does not govern it.
                    HHCommonFormTable hhCommonFormTable =
                            new HHCommonFormTable(mContext);
                    hhCommonFormTable.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId,
                            strSiteId, strVillageId, strHHId,
                            appSession.getUserLanguageId(),
                            "QC1",
                            listForm.get(0).basic.form_preview);
                    for (int i = 0; i < listForm.size(); i++) {
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultifieldHHCommonFormTable multifieldHHCommonFormTable =
                                        new MultifieldHHCommonFormTable(myDataBase);
                                multifieldHHCommonFormTable.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(), listForm.get(i).basic.question_id,
                                        appSession.getRoleId(), strProjectId, strSiteId, strVillageId, strHHId,
                                        appSession.getUserLanguageId(), "QC1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reads back the rows just inserted, so arlDBQuestionsList holds database rows
                // with the same settings attached as in the first load.
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHCommonFormTable hhCommonFormTable =
                            new HHCommonFormTable(myDataBase);
                    arlDBQuestionsList.addAll(hhCommonFormTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId,
                            appSession.getUserLanguageId(), strHHId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new
                                QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillDBHelpertable =
                                new AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillDBHelpertable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternDBHelper =
                                new FormSkipPatternTable(myDataBase);
                        logicModel.form_skip_pattern = formSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionDBHelper =
                                new ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validationConditionDBHelper.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternDBHelper =
                                new FieldSkipPatternTable(myDataBase);
                        logicModel.field_skip_pattern = fieldSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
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
        HHCommonFormTable hhTable = new HHCommonFormTable(mContext);
        // getLastQuesNo supplies the index at which to resume for this household, form and
        // language.
        questionPointer = hhTable.getLastQuesNo(appSession.getUserId(), strFormId,
                appSession.getUserLanguageId(), strHHId);
        // With no rows, maxQuestions keeps its default of 0. The loop below then either does not
        // start or leaves through the final break.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }
        // Walks forward from the resume index. A row whose database copy has skipQuestion 1 is
        // passed over with continue. The first row that is not skipped is shown and ends the loop
        // with break.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHCommonFormTable hhCommonForm = new HHCommonFormTable(myDataBase);
                try {
                    formQuestionDbModel =
                            hhCommonForm.getNextQuestionById(appSession.getUserId(),
                                    arlDBQuestionsList.get(questionPointer).questionId, strFormId,
                                    appSession.getUserLanguageId(), "QC1",
                                    strHHId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: resuming at index 2 with rows 2 and 3 marked skipped shows row 4, with
                // Back visible and startDate taken from row 4.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer = questionPointer + 1;
                    continue;
                } else {
                    // The first question gets a new start timestamp and no Back button. A later
                    // question keeps the startDate stored with it.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startDate = formQuestionDbModel.startDate;
                    }
                    // On the last row Next is relabelled Submit. getAllDataFromDatabase and the
                    // Next task both check this label.
                    if (questionPointer == maxQuestions - 1)
                        binding.tvNext.setText(getString(R.string.submit));
                    // settingFormQuestion must run before setValueToScreen, because it rewrites
                    // the title, options and answer that the screen and the answer view are built
                    // from.
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel, true);
                    // Clears the skip flag and skip source of every row from the shown question to
                    // the end. Skips on later questions are then set again only by the rules that
                    // run on each Next.
                    if (questionPointer < arlDBQuestionsList.size()) {
                        for (int skip = questionPointer; skip < arlDBQuestionsList.size(); skip++) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormTable hhCommonFormTable =
                                    new HHCommonFormTable(myDataBase);
                            hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(skip).questionId,
                                    strFormId, appSession.getUserLanguageId(),
                                    strHHId, 0, "");
                        }
                    }
                    break;
                }
            }
            // Reached when there are no rows, so an empty form shows no question.
            break;
        }
    }


    /**
     * Reads every question with its answer for the final or the partial save. The Submit label
     * decides how: on the last question it uses getAllQuestionAnswerListTwo and joins multi-field
     * answers with commas, otherwise getAllQuestionAnswerList with multi-field answers as a JSON
     * array string. Each row also gets replacement, autofill and logic settings. A failure returns
     * the rows collected so far.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
        List<FormQuestionDbModel> questionAnswerList = new ArrayList<>();
        // Because the label picks the reading, the final save relies on Next already showing
        // Submit, which the Next task sets when it reaches the last question.
        boolean isSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmit) {
                questionAnswerList.addAll(hhCommonFormTable.getAllQuestionAnswerListTwo(appSession.getUserId(),
                        strProjectId, strSiteId, strVillageId, strFormId,
                        appSession.getUserLanguageId(), strHHId));
                for (int i = 0; i < questionAnswerList.size(); i++) {
                    if (questionAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable
                                    (myDataBase);
                            List<FormQuestionDbModel> multifieldAnswerForms = multifieldHHCommonFormTable.getAllQuestionAnswerList
                                    (appSession.getUserId(), questionAnswerList.get(i).questionId, strProjectId, strSiteId, strVillageId, strFormId,
                                            appSession.getUserLanguageId(), strHHId);
                            // Join the non-empty sub-answers with commas
                            String joinedAnswers = "";
                            // Example: the sub-answers "3", "" and "5" give "3,5".
                            for (int j = 0; j < multifieldAnswerForms.size(); j++) {
                                String subAnswer = multifieldAnswerForms.get(j).answer;
                                if (subAnswer != null && !subAnswer.equalsIgnoreCase("")) {
                                    if (joinedAnswers.isEmpty()) {
                                        joinedAnswers = subAnswer;
                                    } else {
                                        joinedAnswers = joinedAnswers + "," + subAnswer;
                                    }
                                }
                            }
                            questionAnswerList.get(i).answer = joinedAnswers;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                            appSession.getUserId(), strFormId,
                            questionAnswerList.get(i).questionId));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                            appSession.getUserId(),
                            strFormId, questionAnswerList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, questionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new
                            ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions =
                            validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    strFormId, questionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, questionAnswerList.get(i).questionId);
                    questionAnswerList.get(i).logic = logicModel;
                }
            } else {
                questionAnswerList.addAll(hhCommonFormTable.getAllQuestionAnswerList(appSession.getUserId(),
                        strProjectId, strSiteId, strVillageId, strFormId,
                        appSession.getUserLanguageId(), strHHId));
                for (int i = 0; i < questionAnswerList.size(); i++) {
                    if (questionAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable
                                    (myDataBase);
                            List<FormQuestionDbModel> multifieldAnswerForms = multifieldHHCommonFormTable.getAllQuestionAnswerList
                                    (appSession.getUserId(), questionAnswerList.get(i).questionId, strProjectId, strSiteId, strVillageId, strFormId,
                                            appSession.getUserLanguageId(), strHHId);
                            // Here every sub-answer is kept, empty ones included, so "3", "" and
                            // "5" give the JSON text ["3","","5"].
                            List<String> answerSavedModels = new ArrayList<>();
                            for (int j = 0; j < multifieldAnswerForms.size(); j++) {
                                answerSavedModels.add(multifieldAnswerForms.get(j).getAnswer());
                            }
                            Gson gson = new Gson();
                            String result = gson.toJson(answerSavedModels);
                            questionAnswerList.get(i).answer = result;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                            appSession.getUserId(), strFormId,
                            questionAnswerList.get(i).questionId));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                            appSession.getUserId(),
                            strFormId, questionAnswerList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, questionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new
                            ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions =
                            validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    strFormId, questionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, questionAnswerList.get(i).questionId);
                    questionAnswerList.get(i).logic = logicModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionAnswerList;
    }

    /**
     * Turns a stored answer into the option keys that skip rules compare against. For option
     * types, the answer is matched to options by trimmed, case-insensitive value and the matching
     * keys are returned. Date, time and number types return one fixed placeholder key whatever the
     * answer. Example: answer "Yes§No" on a checkbox with options Yes→1 and No→2 gives [1, 2]. An
     * answer that matches no option gives an empty list.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionArrayList, String question_type) {
        String[] parts;
        List<String> key = new ArrayList<>();
        // The type is lower-cased first, so "Checkbox" and "checkbox" take the same branch.
        switch (question_type.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Only these three types split the answer on §. A dropdown or boolean answer
                // containing § is compared as one whole value.
                if (answer.length() > 0) {
                    parts = answer.split("§");
                    for (int i = 0; i < parts.length; i++) {
                        for (int j = 0; j < optionArrayList.size(); j++) {
                            if (parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                                key.add(optionArrayList.get(j).key);
                            }
                        }
                    }
                } else {
                    // An empty answer is matched as a single value
                    parts = new String[]{answer};
                    // An empty answer therefore returns the keys of any options whose value is
                    // empty or blank after trimming.
                    for (int i = 0; i < parts.length; i++) {
                        for (int j = 0; j < optionArrayList.size(); j++) {
                            if (parts[i] != null && optionArrayList.get(j).value != null
                                    && parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                                key.add(optionArrayList.get(j).key);
                            }
                        }
                    }
                }
                break;
            case "dropdown":
                parts = new String[]{answer};
                for (int i = 0; i < parts.length; i++) {
                    for (int j = 0; j < optionArrayList.size(); j++) {
                        if (parts[i] != null && optionArrayList.get(j).value != null
                                && parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                            key.add(optionArrayList.get(j).key);
                        }
                    }
                }
                break;
            // These placeholder keys are returned without looking at the answer. A skip rule on
            // such a question compares its responses with them, and the unknown-value branch of
            // skipFields checks for exactly these four strings.
            case "date":
                key.add("99-99-9999");
                break;
            case "time":
                key.add("99:99");
                break;
            case "date_and_time":
                key.add("99-99-9999 99:99");
                break;
            case "dateandtime":
                key.add("99-99-9999 99:99");
                break;
            case "integer":
                key.add("9999999999999999");
                break;
            case "numericid":
                key.add("9999999999999999");
                break;
            case "float":
                key.add("9999999999999999");
                break;
            case "decimal":
                key.add("9999999999999999");
                break;
            case "boolean":
                parts = new String[]{answer};
                for (int i = 0; i < parts.length; i++) {
                    for (int j = 0; j < optionArrayList.size(); j++) {
                        if (parts[i] != null && optionArrayList.get(j).value != null
                                && parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                            key.add(optionArrayList.get(j).key);
                        }
                    }
                }
                break;
            // Types not listed compare the whole answer with each option value. With no options
            // the result is empty.
            default:
                parts = new String[]{answer};
                for (int i = 0; i < parts.length; i++) {
                    for (int j = 0; j < optionArrayList.size(); j++) {
                        if (parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                            key.add(optionArrayList.get(j).key);
                        }
                    }
                }
                break;
        }
        return key;
    }

    /**
     * Applies fonts, fills the footer with the last sync time and the user's first name, shows the
     * partial-submit button, and sets the strip text to the household's user-defined id. It reads
     * strVillageId and strHHId, so onCreate calls it after getIntentValues.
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
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHUserDefineHouseholdIdTable householdIdTable = new HHUserDefineHouseholdIdTable(myDataBase);
        binding.tvProjectName.setText("HHID: " + householdIdTable.getUserDefineID(appSession.getUserId(), strVillageId, strHHId));
    }

    /**
     * Copies the form, project, site, village and household ids from the launching intent. A
     * missing extra leaves its field null. setHeader reads form_name separately.
     */
    private void getIntentValues() {
        if (getIntent() != null) {
            strFormId = getIntent().getStringExtra("form_id");
            strProjectId = getIntent().getStringExtra("project_id");
            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
            strHHId = getIntent().getStringExtra("hh_id");
        }
    }

    /**
     * Writes one answer for the current question to the household table. is_answered is "1" when
     * answer_key contains any non-blank character and "0" otherwise, so a key of "  " counts as
     * unanswered. The current questionPointer and startDate are stored with it.
     */
    private void saveValueOfAnswerInDatabase(String answer_text, String question_id, String answer_key,
                                             String user_comment) {

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
        String is_answered;
        // A null answer_key throws here, before anything is written.
        if (answer_key.trim().length() != 0) {
            is_answered = "1";
        } else {
            is_answered = "0";
        }
        hhCommonFormTable.submitAnswerByQuestion(question_id, answer_text, answer_key, is_answered, user_comment, strFormId,
                appSession.getUserLanguageId(), 0, questionPointer, strHHId, startDate);
    }

    /**
     * Shows the form_name extra as the title, or the generic form string when the extra is absent.
     * It colours the project strip green with white id and name text.
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

    }

    /**
     * Sends the header, navigation, add-more, remove and preview controls to onClick, which
     * dispatches on the view id.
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
     * Final save of a completed form. Each row becomes an AnswerFormData. Media answers are also
     * recorded in AllAnswerImagesTable, and MultipleFields rows collect their sub-answers in
     * multifield_answer. The list is written to SyncHHCommonFormTable as completed, the form list
     * gets status "1", household answers are reset through getResetAnswer, and the activity
     * closes.
     */
    private void setOfflineData(List<FormQuestionDbModel> answerFormArrayList) {
        List<AnswerFormData> answerFormData = new ArrayList<>();

        if (answerFormArrayList.size() > 0) {
            for (int i = 0; i < answerFormArrayList.size(); i++) {
                AnswerFormData questionAnswerModel = new AnswerFormData();
                questionAnswerModel.question_id = answerFormArrayList.get(i).questionId;
                questionAnswerModel.question_answer = answerFormArrayList.get(i).answer != null ?
                        answerFormArrayList.get(i).answer : "";
                questionAnswerModel.question_key = answerFormArrayList.get(i).questionKey;
                questionAnswerModel.question_title = answerFormArrayList.get(i).questionTitle;
                questionAnswerModel.question_type = answerFormArrayList.get(i).questionType;
                // Image, audio and signature rows with a non-empty answer are recorded with the
                // project, village, household, form and question ids. If that insert throws,
                // question_answer is cleared for this row.
                if (answerFormArrayList.get(i).questionType.equalsIgnoreCase("image") ||
                        answerFormArrayList.get(i).questionType.equalsIgnoreCase("audio")
                        || answerFormArrayList.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        questionAnswerModel.question_answer = answerFormArrayList.get(i).answer;
                        if (questionAnswerModel.question_answer != null && !questionAnswerModel.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strVillageId, strHHId, strFormId, answerFormArrayList.get(i).questionId,
                                    answerFormArrayList.get(i).answer, null, null);
                        }
                    } catch (Exception e) {
                        questionAnswerModel.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (answerFormArrayList.get(i).questionType.equalsIgnoreCase("video") ||
                        answerFormArrayList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        questionAnswerModel.question_answer = answerFormArrayList.get(i).answer;
                        if (questionAnswerModel.question_answer != null && !questionAnswerModel.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strVillageId, strHHId, strFormId, answerFormArrayList.get(i).questionId,
                                    answerFormArrayList.get(i).answer, null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (answerFormArrayList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable
                            (myDataBase);
                    // Sub-answers stored in the multi-field table are added first and serialised,
                    // so question_answer becomes the JSON array of those AnswerForm objects.
                    List<AnswerForm> answerFormArrayList1 = multifieldHHCommonFormTable.getAllAnswer(appSession.getUserId(),
                            strProjectId, strSiteId, strVillageId, strFormId, strHHId, answerFormArrayList.get(i).questionId);
                    if (answerFormArrayList1 != null) {
                        for (AnswerForm questionAnswerFormModel :
                                answerFormArrayList1) {
                            questionAnswerModel.multifield_answer.add(questionAnswerFormModel);
                        }
                        Gson gson1 = new Gson();
                        questionAnswerModel.question_answer = gson1.toJsonTree(questionAnswerModel.multifield_answer).toString();
                    }

                    try {
                        // The row's own answer is then read as a JSON array of strings. Each
                        // string is itself a JSON object with question_id, question_key,
                        // question_title, question_type and question_answer, and each becomes
                        // another AnswerForm. A parse failure is printed and the entries taken
                        // from the table remain.
                        Gson gson2 = new Gson();
                        ArrayList<String> multipleFieldAnswerModels =
                                gson2.fromJson(answerFormArrayList.get(i).answer, ArrayList.class);
                        if (multipleFieldAnswerModels != null) {
                            for (int j = 0; j < multipleFieldAnswerModels.size(); j++) {
                                String subAnswerText = multipleFieldAnswerModels.get(j);
                                Gson gson3 = new Gson();
                                JsonObject subAnswerJson =
                                        gson3.fromJson(subAnswerText, JsonObject.class);
                                AnswerForm questionAnswerFormModel = new AnswerForm();
                                questionAnswerFormModel.question_id = subAnswerJson.get("question_id").getAsString();
                                questionAnswerFormModel.question_key = subAnswerJson.get("question_key").getAsString();
                                questionAnswerFormModel.question_title = subAnswerJson.get("question_title").getAsString();
                                questionAnswerFormModel.question_type = subAnswerJson.get("question_type").getAsString();

                                // For image, audio and signature, a missing or non-string
                                // question_answer falls back to an empty answer. For video and
                                // file the field stays unset. For other types the exception
                                // reaches the outer catch, and the remaining sub-answers are not
                                // added.
                                if (questionAnswerFormModel.question_type.equalsIgnoreCase("image")
                                        || questionAnswerFormModel.question_type.equalsIgnoreCase("audio") ||
                                        questionAnswerFormModel.question_type.equalsIgnoreCase("signature")) {
                                    try {

                                        questionAnswerFormModel.question_answer = subAnswerJson.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        questionAnswerFormModel.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (questionAnswerFormModel.question_type.equalsIgnoreCase("video") ||
                                        questionAnswerFormModel.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        questionAnswerFormModel.question_answer = subAnswerJson.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    questionAnswerFormModel.question_answer = subAnswerJson.get("question_answer").getAsString();
                                }
                                questionAnswerModel.multifield_answer.add(questionAnswerFormModel);
                            }
                        }
                        Log.e("Data", answerFormArrayList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    questionAnswerModel.question_answer = answerFormArrayList.get(i).answer != null ?
                            answerFormArrayList.get(i).answer : "";
                }
                answerFormData.add(questionAnswerModel);
            }
        }

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        SyncHHCommonFormTable syncHHCommonFormTable = new SyncHHCommonFormTable(myDataBase);
        // The sync row carries status completed, a 0 flag, the batch id, the coordinates set by
        // submitData, and startDate followed by the current time.
        syncHHCommonFormTable.insertToTable(answerFormData, appSession.getUserId(), strProjectId, appSession.getRoleId(),
                strFormId, strHHId, SomaarthUtils.getCTimeStamp(), "completed", 0,
                strBatchId, latitude, longitude, strSiteId, strVillageId, startDate, SomaarthUtils.getCTimeStamp());
        // Status "1" marks the form as completed in the form list. The partial-submit path writes
        // "2" instead.
        updateFormList("1");

        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
            // Runs after the sync row is written, so the answers have already been copied out. A
            // failure here is printed and the screen still closes.
            hhCommonFormTable.getResetAnswer(appSession.getUserId(), strFormId,
                    strHHId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Renders a question's title, image, help text and add-more buttons. With isAdd true it also
     * builds the answer view through setView. Callers that restore add-more answers pass false and
     * add those views themselves.
     */
    private void setValueToScreen(final FormQuestionDbModel questionData,
                                  boolean isAdd) {

        binding.tvQuesKey.setVisibility(View.GONE);

        // Label questions get the bisque background, and all other types get the white one.
        if (questionData.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // When CommonUtils.getDrawable returns a drawable for the title, the text is
        // CommonUtils.firstString plus secondString, read right after that call. The image span
        // covers the last character of firstString, or the first character when firstString is
        // empty.
        if (CommonUtils.getDrawable(this, questionData.questionTitle) != null) {

            Drawable drawable = CommonUtils.getDrawable(this, questionData.questionTitle);
            ImageSpan imageSpan = new ImageSpan(drawable);

            SpannableString spannablePrompt = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0)
                spannablePrompt.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            else
                spannablePrompt.setSpan(imageSpan, 0, 1, 0);
            binding.tvQuestionTitle.setText(spannablePrompt);
        } else {
            // Without a drawable the title is parsed as HTML and double line breaks are removed,
            // so "<p>Age?</p>" is shown as Age? with no trailing blank lines.
            binding.tvQuestionTitle.setText((Html.fromHtml(questionData.questionTitle) + "").replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        if (questionData.questionImage != null && questionData.questionImage.length() > 0) {
            try {
                if (!myDataBase.isOpen())
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable tableImages = new AllDownloadedImageTable(mContext, myDataBase);

                Picasso.with(mContext)
                        .load("file://" + tableImages.getLocalImage(questionData.questionImage))
                        .into(binding.ivQuestionImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            binding.ivQuestionImage.setImageResource(0);
        }

        // Help text is handled only when helptext exists. With a null helptext, the instruction
        // views keep the visibility set for the previous question.
        if (questionData.helptext != null) {
            if (questionData.helptext.instruction != null && questionData.helptext.instruction.length() > 0) {

                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, questionData.helptext.instruction) != null) {
                    Drawable drawable = CommonUtils.getDrawable(this, questionData.helptext.instruction);
                    ImageSpan imageSpan = new ImageSpan(drawable);

                    SpannableString spannablePrompt = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0)
                        spannablePrompt.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    else
                        spannablePrompt.setSpan(imageSpan, 0, 1, 0);
                    binding.tvInstruction.setText(spannablePrompt);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(questionData.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // The instruction image is resolved and loaded the same way as the question image,
            // into ivInstructionImage.
            if (questionData.helptext.instruction_file != null && questionData.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {

                    if (!myDataBase.isOpen())
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AllDownloadedImageTable tableImages = new AllDownloadedImageTable(mContext, myDataBase);
                    Picasso.with(mContext)
                            .load("file://" + tableImages.getLocalImage(questionData.helptext.instruction_file))
                            .into(binding.ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // The add and remove buttons appear only when multiple_answers is "1".
        if (questionData.multiple_answers != null && questionData.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        if (isAdd) {
            setView(questionData, false);
        }
    }

    /**
     * Builds the answer view for a question in llAnswer. With isAdd false it replaces everything
     * in llAnswer. With isAdd true the view is appended with a 10-pixel top margin and tracked in
     * addMoreResponse. For MultipleFields it then rebuilds llMultiField from the stored
     * sub-questions and records an arlDBMultiAnswerList entry for each one. A CustomException from
     * the view factory is shown as an alert.
     */
    private void setView(final FormQuestionDbModel questionData,
                         boolean isAdd) {
        try {
            validationOfAllView = new ValidationOfAllView(this, getViewOnType, questionData);
            viewGroup = getViewOnType.getView(questionData);
            if (isAdd) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);

            // For other question types llMultiField is emptied, so sub-views from an earlier
            // question do not remain.
            if (!questionData.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                return;
            }

            binding.llMultiField.removeAllViews();
            if (!myDataBase.isOpen())
                myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
            MultifieldHHCommonFormTable tableHouseholdQuestion = new MultifieldHHCommonFormTable(myDataBase);

            // The sub-question list is replaced on every call. Its rows come from the multi-field
            // table for this household, with the same replacement, autofill and logic settings
            // attached as for top-level rows.
            if (arlDBMultiQuestionsList.size() > 0)
                arlDBMultiQuestionsList.clear();
            arlDBMultiQuestionsList.addAll(tableHouseholdQuestion.getAllQuestionAnswerList(
                    appSession.getUserId(), questionData.questionId,
                    strProjectId, strSiteId, strVillageId, strFormId,
                    appSession.getUserLanguageId(), strHHId));

            for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {


                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable tableReplacement = new QuestionTitleReplacementTable(myDataBase);
                arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(tableReplacement.getFormTitle(
                        appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));


                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable tableAutoFill = new AutoFillQuestionTable(myDataBase);
                arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(tableAutoFill.getFormTitle(
                        appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable spTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = spTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId, arlDBMultiQuestionsList.get(i).questionId);


                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable vcTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = vcTable.getValidationCondition(appSession.getUserId(),
                        strFormId, arlDBMultiQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fspTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fspTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId, arlDBMultiQuestionsList.get(i).questionId);

                arlDBMultiQuestionsList.get(i).logic = logicModel;
            }

            // A new list on each call, so arlDBMultiAnswerList describes only the sub-views now in
            // llMultiField.
            arlDBMultiAnswerList = new ArrayList<>();

            // count numbers the sub-questions from 1, which gives answer view ids 1001, 1002 and
            // so on. Next finds each view again through findViewById with the stored id.
            int count = 0;
            for (FormQuestionDbModel que : arlDBMultiQuestionsList) {
                count++;
                final TextView textView = new TextView(mContext);
                final TextView textViewInst = new TextView(mContext);
                final ImageView questionImage = new ImageView(mContext);
                final ImageView questionInstImage = new ImageView(mContext);

                // Sub-question titles, images and instructions are rendered the same way as the
                // main question, into new views created for each sub-question.
                if (CommonUtils.getDrawable(this, que.questionTitle) != null) {
                    Drawable drawable = CommonUtils.getDrawable(this, que.questionTitle);
                    ImageSpan imageSpan = new ImageSpan(drawable);

                    SpannableString spannablePrompt = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0)
                        spannablePrompt.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    else
                        spannablePrompt.setSpan(imageSpan, 0, 1, 0);
                    textView.setText(spannablePrompt);
                } else {
                    textView.setText((Html.fromHtml(que.questionTitle) + "").replaceAll("\n\n", ""));
                }
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                if (que.questionImage != null && que.questionImage.length() > 0) {
                    try {
                        if (!myDataBase.isOpen())
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AllDownloadedImageTable tableImages = new AllDownloadedImageTable(mContext, myDataBase);
                        Picasso.with(mContext)
                                .load("file://" + tableImages.getLocalImage(que.questionImage))
                                .into(questionImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (que.helptext != null) {
                    if (que.helptext.instruction != null && que.helptext.instruction.length() > 0) {
                        if (CommonUtils.getDrawable(this, que.helptext.instruction) != null) {
                            Drawable drawable = CommonUtils.getDrawable(this, que.helptext.instruction);
                            ImageSpan imageSpan = new ImageSpan(drawable);

                            SpannableString spannablePrompt = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                            if (CommonUtils.firstString.length() > 0)
                                spannablePrompt.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                            else
                                spannablePrompt.setSpan(imageSpan, 0, 1, 0);
                            textViewInst.setText(spannablePrompt);
                        } else {
                            textViewInst.setText(Html.fromHtml(que.helptext.instruction).toString().trim());
                        }
                    }

                    if (que.helptext.instruction_file != null && que.helptext.instruction_file.length() > 0) {
                        try {

                            if (!myDataBase.isOpen())
                                myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable tableImages = new AllDownloadedImageTable(mContext, myDataBase);
                            Picasso.with(mContext)
                                    .load("file://" + tableImages.getLocalImage(que.helptext.instruction_file))
                                    .into(questionInstImage);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // validationOfAllView and the viewGroup field are overwritten for each
                // sub-question, so after the loop they refer to the last one.
                validationOfAllView = new ValidationOfAllView(this, getViewOnType, que);
                viewGroup = getViewOnType.getView(que);

                // The ids start again at 1001 on every call, which works because llMultiField was
                // emptied above.
                viewGroup.setId(count + 1000);
                textView.setTextSize(15);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 15, 0, 0);

                textView.setLayoutParams(params);
                textViewInst.setTextSize(15);
                textViewInst.setLayoutParams(params);

                // Each sub-question adds exactly five children in this order: title, image,
                // instruction, instruction image and answer view. ivSubMore in onClick removes
                // five children at a time on the same basis.
                binding.llMultiField.addView(textView);
                binding.llMultiField.addView(questionImage);
                binding.llMultiField.addView(textViewInst);
                binding.llMultiField.addView(questionInstImage);
                binding.llMultiField.addView(viewGroup);

                FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
                // The id is stored as text. Stripping the minus sign does not change the positive
                // ids set above.
                answerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");

                answerDbModel.questionData = que;
                answerDbModel.multiFieldId = questionData.questionId;
                arlDBMultiAnswerList.add(answerDbModel);

                // Only add-more calls feed tempDBMultiAnswerList. Example: if it holds entries
                // only for question 12 and question 12 gets another view, nothing is added. If any
                // entry belongs to another question, this one is appended.
                if (isAdd) {
                    if (tempDBMultiAnswerList.size() > 0) {
                        // skip adding when every stored answer already belongs to this multi-field question
                        boolean isFind = true;
                        for (FormAnswerDbModel an : tempDBMultiAnswerList) {
                            if (!an.multiFieldId.equalsIgnoreCase(questionData.questionId))
                                isFind = false;
                        }
                        if (!isFind)
                            tempDBMultiAnswerList.add(answerDbModel);
                    } else {
                        tempDBMultiAnswerList.add(answerDbModel);
                    }
                }
            }

        } catch (CustomException customException) {
            CommonUtils.showAlert(this, customException.toString());
        }

    }

    // form setting replacement  , autofill and calculation
    private void settingFormQuestion(FormQuestionDbModel questionModel) {
        // get title replacement settings from DB
        if (!TextUtils.isEmpty(questionModel.replacement_setting)
                && questionModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // get reference question from form
                QuestionTitleReplacementTable mTitleReplacement = new QuestionTitleReplacementTable(myDataBase);

                replacementAutoFillModel = mTitleReplacement.getTitleReplaceMentDetails(strFormId,
                                                                                        questionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (replacementAutoFillModel != null) {
                // get dummy answer from reference question
                String strAutoFillAnswer = "";

                // Household Listing Form sources are read from HHRegistrationFormTable with the
                // source form id. Household Form sources are read from the household table. Any
                // other type leaves the answer empty, and nothing is replaced.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                    strAutoFillAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                              replacementAutoFillModel.replace_question_id,
                                                                              replacementAutoFillModel.replacement_form_id,
                                                                              appSession.getUserLanguageId(),
                                                                              strHHId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                    strAutoFillAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                        replacementAutoFillModel.replace_question_id,
                                                                        replacementAutoFillModel.replacement_form_id,
                                                                        strHHId,
                                                                        appSession.getUserLanguageId());
                }

                // settings replacement on current form question
                if (!TextUtils.isEmpty(questionModel.title_replacement)
                        && questionModel.title_replacement.equalsIgnoreCase("1")
                        && !TextUtils.isEmpty(strAutoFillAnswer)) {
                    // replaceAll treats replace_token as a regular expression and the answer as a
                    // replacement string, in which $ and backslash are special. Example: token @@
                    // and answer mother turn "Age of @@?" into "Age of mother?".
                    questionModel.questionTitle = questionModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token,
                                                                                         strAutoFillAnswer);
                }

                if (!TextUtils.isEmpty(questionModel.option_replacement)
                        && questionModel.option_replacement.equalsIgnoreCase("1")
                        && !TextUtils.isEmpty(strAutoFillAnswer)) {
                    List<OptionsModel> mOptions = new ArrayList<>();
                    // Options are edited in place, so the same OptionsModel objects carry the
                    // replaced value and key. clear and addAll put the same objects back in the
                    // same order.
                    if (questionModel.options.size() > 0) {

                        for (int i = 0; i < questionModel.options.size(); i++) {
                            OptionsModel model = questionModel.options.get(i);
                            model.value = model.value.replaceAll(replacementAutoFillModel.replace_token, strAutoFillAnswer);
                            model.key = model.key.replaceAll(replacementAutoFillModel.replace_token, strAutoFillAnswer);
                            mOptions.add(model);
                        }
                        questionModel.options.clear();
                        questionModel.options.addAll(mOptions);
                    }

                }
            }
        }

        // get autofill setting from DB
        if (!TextUtils.isEmpty(questionModel.autofill_setting)
                && questionModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // get reference question from form
                AutoFillQuestionTable mAutoFillQuestion = new AutoFillQuestionTable(myDataBase);

                replacementAutoFillModel = mAutoFillQuestion.getAutoFillData(strFormId,
                                                                             questionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (replacementAutoFillModel != null) {
                // get dummy answer from reference question
                String strAutoFillAnswer = "";

                // Autofill sources are resolved like replacement sources, using the reference
                // question and form ids from AutoFillQuestionTable.
                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                    strAutoFillAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                              replacementAutoFillModel.reference_question_id,
                                                                              replacementAutoFillModel.reference_form_id,
                                                                              appSession.getUserLanguageId(),
                                                                              strHHId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                    strAutoFillAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                        replacementAutoFillModel.reference_question_id,
                                                                        replacementAutoFillModel.reference_form_id,
                                                                        strHHId,
                                                                        appSession.getUserLanguageId());
                }

                // set autofill answer on current form question, falling back to saved autofill answers
                if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                    // A reference answer takes precedence. Otherwise
                    // AutofillFormAnswerDetailsTable is consulted for the village and household,
                    // and an empty result there leaves any existing answer untouched.
                    questionModel.answer = strAutoFillAnswer;
                } else {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        String autoFillAnsFromDb = new AutofillFormAnswerDetailsTable(myDataBase).getAutoFillAnswer(
                                appSession.getUserId(),
                                strVillageId,
                                replacementAutoFillModel.reference_form_id,
                                replacementAutoFillModel.reference_question_id,
                                strHHId);

                        if (!TextUtils.isEmpty(autoFillAnsFromDb)) {
                            questionModel.answer = autoFillAnsFromDb;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }


        //get calculation settings from DB
        if (questionModel.questionType.equalsIgnoreCase("level")) {
            /**
             * Level Question when all condition will be true then level name is display otherwise "No level." is set
             * as like = [YES,AND,YES,OR,YES] -> Condition Name true then Level display
             */
            List<LevelModel> mLevels = new ArrayList<>();

            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable mLevelSetting = new LevelSettingTable(myDataBase);
                mLevels.addAll(mLevelSetting.getLevelSetting(appSession.getUserId(), questionModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> strResult = new ArrayList<>();
            // Each level setting whose referenced answer is non-empty adds "true" followed by its
            // operator when the answer equals option_answer, or a lone "false" otherwise. A
            // setting with no referenced answer adds nothing. Example: a matching first setting
            // with operator AND and a mismatching second one give [true, AND, false].
            // CommonUtils.getLevelCal decides the result, and a true result always shows the first
            // setting's level_name.
            if (mLevels.size() > 0) {
                for (LevelModel model : mLevels) {
                    String strConditionAnswer = "";

                    // Stack Holder Form settings read HHRegistrationFormTable, and Household Form
                    // settings read the household table. Any other type adds nothing to the list.
                    if (model.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                        strConditionAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                                   model.question_id,
                                                                                   model.form_id,
                                                                                   appSession.getUserLanguageId(),
                                                                                   strHHId);
                    } else if (model.form_type.equalsIgnoreCase("Household Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                        strConditionAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                             model.question_id,
                                                                             model.form_id,
                                                                             strHHId,
                                                                             appSession.getUserLanguageId());
                    }

                    if (!TextUtils.isEmpty(strConditionAnswer)) {
                        if (strConditionAnswer.equalsIgnoreCase(model.option_answer.trim())) {
                            strResult.add("true");
                            if (!TextUtils.isEmpty(model.operator)) {
                                strResult.add(model.operator.toString().trim());
                            }
                        } else {
                            strResult.add("false");
                        }

                    }
                }

                try {
                    String strLevel = "";

                    // With no entries the answer is left as it was. A thrown exception clears it.
                    if (strResult.size() > 0) {
                        boolean blnLevel = CommonUtils.getLevelCal(strResult);
                        if (blnLevel) {
                            strLevel = mLevels.get(0).level_name;
                        } else {
                            strLevel = "No level.";
                        }
                        questionModel.answer = strLevel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    questionModel.answer = "";
                }
            }
        } else if (questionModel.questionType.equalsIgnoreCase("score")) {
            // getting answered list
            List<FormQuestionDbModel> mAllAnswered = new ArrayList<>();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            // get all question with answer from specific form
            HHCommonFormTable mHouseHoldFormTable = new HHCommonFormTable(myDataBase);
            // getAllQuestionAnswerListWithIn receives score_preference along with the household
            // filters. Its rows are the ones whose option scores are added up below.
            mAllAnswered.addAll(mHouseHoldFormTable.getAllQuestionAnswerListWithIn(
                    appSession.getUserId(),
                    strProjectId,
                    strSiteId,
                    strVillageId,
                    strFormId,
                    appSession.getUserLanguageId(),
                    strHHId,
                    questionModel.score_preference
            ));

            for (int m = 0; m < mAllAnswered.size(); m++) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                QuestionTitleReplacementTable mQuestionReplace = new QuestionTitleReplacementTable(myDataBase);
                mAllAnswered.get(m).replacement_setting_data.addAll(mQuestionReplace.getFormTitle(appSession.getUserId(),
                                                                                                  mAllAnswered.get(m).formId,
                                                                                                  mAllAnswered.get(m).questionId));

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                AutoFillQuestionTable mAutoFillQuestion = new AutoFillQuestionTable(myDataBase);
                mAllAnswered.get(m).autofill_setting_data.addAll(mAutoFillQuestion.getFormTitle(appSession.getUserId(),
                                                                                                mAllAnswered.get(m).formId,
                                                                                                mAllAnswered.get(m).questionId));

                LogicModel mLogicModel = new LogicModel();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable mSkipTable = new FormSkipPatternTable(myDataBase);
                mLogicModel.form_skip_pattern = mSkipTable.getFormSkipPattern(appSession.getUserId(),
                                                                              mAllAnswered.get(m).formId,
                                                                              mAllAnswered.get(m).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable mValidationTable = new ValidationConditionTable(myDataBase);
                mLogicModel.validation_conditions = mValidationTable.getValidationCondition(appSession.getUserId(),
                                                                                            mAllAnswered.get(m).formId,
                                                                                            mAllAnswered.get(m).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable mFieldSkipTable = new FieldSkipPatternTable(myDataBase);
                mLogicModel.field_skip_pattern = mFieldSkipTable.getFormSkipPattern(appSession.getUserId(),
                                                                                    mAllAnswered.get(m).formId,
                                                                                    mAllAnswered.get(m).questionId);
                mAllAnswered.get(m).logic = mLogicModel;
            }

            // sum the scores of the selected options of all answered questions
            int intScore = 0;
            for (FormQuestionDbModel model : mAllAnswered) {
                if (model.options != null && model.options.size() > 0) {
                    if (!TextUtils.isEmpty(model.answer)) {
                        String[] strs = model.answer.split("\u00a7");
                        if (strs.length > 0) {
                            for (String str : strs) {
                                for (OptionsModel optionModel : model.options) {
                                    if (str.equalsIgnoreCase(optionModel.value)) {
                                        if (!TextUtils.isEmpty(optionModel.score)) {
                                            intScore = intScore + Integer.parseInt(optionModel.score);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (OptionsModel optionModel : model.options) {
                                if (model.answer.equalsIgnoreCase(optionModel.value)) {
                                    if (!TextUtils.isEmpty(optionModel.score)) {
                                        intScore = intScore + Integer.parseInt(optionModel.score);
                                    }
                                }
                            }
                        }

                    }
                }
            }
            // The total is stored as text, so a form with no scored answers shows 0.
            questionModel.answer = String.valueOf(intScore);
        } else if (!TextUtils.isEmpty(questionModel.dynamic_query) && questionModel.dynamic_query.equalsIgnoreCase("1")) {

            // Dynamic Query Table
            DynamicQueryModel dynamicQueryModels = new DynamicQueryModel();
            // Dynamic query questions compute their answer from a from-answer and a to-answer,
            // each read from the table named in the setting. When the date 99-99-9999 or a missing
            // answer makes a function return early, questionModel.answer stays as it was. Because
            // this chain is the last step of the method, return only ends the calculation.
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                DynamicQuerySettingTable mDynamicData = new DynamicQuerySettingTable(myDataBase);
                dynamicQueryModels = mDynamicData.getDynamicQueryDetailsByQuestionId(appSession.getUserId(),
                                                                                     strFormId,
                                                                                     questionModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both start empty and keep that value when the configured form type is neither the
            // listing form nor the household form.
            String strFromQuestionAnswer = "";
            String strToQuestionAnswer = "";

            if (dynamicQueryModels.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                strFromQuestionAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                              dynamicQueryModels.from_question_id,
                                                                              dynamicQueryModels.from_form_id,
                                                                              appSession.getUserLanguageId(),
                                                                              strHHId);
            } else if (dynamicQueryModels.from_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                strFromQuestionAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                        dynamicQueryModels.from_question_id,
                                                                        dynamicQueryModels.from_form_id,
                                                                        strHHId,
                                                                        appSession.getUserLanguageId());
            }

            if (dynamicQueryModels.to_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                strToQuestionAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                            dynamicQueryModels.to_question_id,
                                                                            dynamicQueryModels.to_form_id,
                                                                            appSession.getUserLanguageId(),
                                                                            strHHId);
            } else if (dynamicQueryModels.to_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                strToQuestionAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                      dynamicQueryModels.to_question_id,
                                                                      dynamicQueryModels.to_form_id,
                                                                      strHHId,
                                                                      appSession.getUserLanguageId());
            }

            // Checking and getting functionality type and show days of month year
            if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("date_diff")) {

                // dynamic date difference between (Dynamic Query Function Name = date_diff)
                if (!(strFromQuestionAnswer == null || strToQuestionAnswer == null)) {
                    // date_diff needs both answers present and neither equal to 99-99-9999. Only
                    // then does getDateBetweenDates produce the answer.
                    if (strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") || strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromQuestionAnswer,
                                                                                                 strToQuestionAnswer);
                    }
                } else {
                    return;
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("age")) {

                // dynamic date age check (Dynamic Query Function Name = age)
                if (strFromQuestionAnswer == null || strToQuestionAnswer == null
                        || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")
                        || strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    // age falls back to the current time in milliseconds, as text, when the
                    // to-answer is missing or 99-99-9999. It returns with no value when the
                    // from-answer is missing or 99-99-9999.
                    if (strFromQuestionAnswer == null
                            || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer,
                                                                                                String.valueOf(
                                                                                                        System.currentTimeMillis()));
                    }
                } else {
                    questionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer,
                                                                                            strToQuestionAnswer);
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("only_year")) {

                // dynamic get year only from date (Dynamic Query Function Name = only_year)
                if (!(strFromQuestionAnswer == null)) {
                    // only_year, only_month and only_date each take one part of the from-answer
                    // through DynamicCalculationForFormUtil and ignore the to-answer.
                    if (strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromQuestionAnswer);
                    }
                } else {
                    return;
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("only_month")) {

                // dynamic get month only from date (Dynamic Query Function Name = only_month)
                if (!(strFromQuestionAnswer == null)) {
                    if (strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromQuestionAnswer);
                    }
                } else {
                    return;
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("only_date")) {

                // dynamic get date only from date (Dynamic Query Function Name = only_date)
                if (!(strFromQuestionAnswer == null)) {
                    if (strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromQuestionAnswer);
                    }
                } else {
                    return;
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("age_in_month")) {

                // dynamic date age check (Dynamic Query Function Name = age_in_month)
                if (strToQuestionAnswer != null
                        && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")
                        && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    // age_in_month uses both dates when both are real dates. Otherwise it measures
                    // from the from-answer to the current time in milliseconds.
                    questionModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer,
                                                                                                 strToQuestionAnswer);
                } else {
                    if (strFromQuestionAnswer == null
                            || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer,
                                                                                                     String.valueOf(
                                                                                                             System.currentTimeMillis()));
                    }
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("age_in_year")) {

                // dynamic date age check (Dynamic Query Function Name = age_in_year)
                if (strToQuestionAnswer == null
                        || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")
                        || strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromQuestionAnswer == null
                            || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        // age_in_year calls the same getAgeBetWeenDates utility as age, with the
                        // current time as the fallback end.
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer,
                                                                                                String.valueOf(
                                                                                                        System.currentTimeMillis()));
                    }
                } else {
                    questionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer,
                                                                                            strToQuestionAnswer);
                }

            }else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("age_in_days")) {

                // dynamic date age check (Dynamic Query Function Name = age_in_days)
                if (strToQuestionAnswer != null
                        && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")
                        && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    // age_in_days follows the same pattern as age_in_month, through
                    // getDaysAgeBetWeenDates.
                    questionModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer,
                            strToQuestionAnswer);
                } else {
                    if (strFromQuestionAnswer == null
                            || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer,
                                String.valueOf(
                                        System.currentTimeMillis()));
                    }
                }

            }

        } else if (questionModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Each CalculatedModel folds one referenced answer into a running result. Date entries
            // go through calculateCalendar into strDateResult. Other entries go through
            // calculateMath into intMathResult. Both use the entry's operator and
            // value_to_be_added.
            List<CalculatedModel> calculatedModels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable mCalculatio = new CalculatedFieldTable(myDataBase);
                calculatedModels.addAll(mCalculatio.getAllDetailsByQuestionId(appSession.getUserId(),
                                                                              strFormId,
                                                                              questionModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strDateResult = "";
            int intMathResult = 0;
            for (CalculatedModel model : calculatedModels) {
                // get answer from particular form
                String strFormAnswer = "";

                if (model.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                    // This listing-table lookup takes no form id, unlike the replacement and
                    // autofill lookups above.
                    strFormAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                          model.cal_question_id,
                                                                          appSession.getUserLanguageId(),
                                                                          strHHId);
                } else if (model.from_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                    strFormAnswer = mHHCommon.getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                                                           model.cal_question_id,
                                                                           appSession.getUserLanguageId(),
                                                                           strHHId);
                }

                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (!(strFormAnswer == null)) {
                        // Answers equal to 99-99-9999 are skipped with continue, and null answers
                        // add nothing, for both the date and the numeric entries.
                        if (strFormAnswer.equalsIgnoreCase("99-99-9999")) {
                            continue;
                        } else {
                            strDateResult = DynamicCalculationForFormUtil.calculateCalendar(strDateResult,
                                                                                            model.operator,
                                                                                            strFormAnswer,
                                                                                            model.value_to_be_added);
                        }

                    }
                } else {
                    if (!(strFormAnswer == null)) {
                        if (strFormAnswer.equalsIgnoreCase("99-99-9999")) {
                            continue;
                        } else {
                            intMathResult = DynamicCalculationForFormUtil.calculateMath(intMathResult,
                                                                                        model.operator,
                                                                                        strFormAnswer,
                                                                                        model.value_to_be_added);
                        }

                    }
                }
            }

            // A non-empty date result takes precedence over the number. With no settings the
            // answer becomes "0".
            if (!TextUtils.isEmpty(strDateResult)) {
                questionModel.answer = strDateResult.trim();
            } else {
                questionModel.answer = String.valueOf(intMathResult);
            }
        } else if (questionModel.questionType.equalsIgnoreCase("equation_based")) {
            // Each Q_ token in the equation is replaced by that question's stored answer, and
            // EvaluateString then evaluates the text. The matcher scans the original text, so the
            // replacements do not disturb the search. The trailing \b stops Q_1 from matching
            // inside Q_12. Example: "Q_3+Q_4" with answers 2 and 5 becomes "2+5". A token whose
            // answer is empty stays in the text.
            String strEquation = questionModel.equation;

            Pattern r = Pattern.compile("Q_\\w+");
            Matcher m = r.matcher(strEquation);
            while (m.find()) {
                String strQuestionId = m.group().replace("Q_", "");
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHCommonFormTable mHHCommonForm = new HHCommonFormTable(myDataBase);
                String strQuestionAnswer = mHHCommonForm.getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                                                    strQuestionId,
                                                                                    strFormId,
                                                                                    appSession.getUserLanguageId(),
                                                                                    strHHId);
                if (!(strQuestionAnswer == null) && !strQuestionAnswer.equalsIgnoreCase("")) {
                    strEquation = strEquation.replaceAll(Pattern.quote("Q_" + strQuestionId) + "\\b", Matcher.quoteReplacement(strQuestionAnswer));
                }
            }
            questionModel.answer = String.valueOf(EvaluateString.evaluate(strEquation));
        } else if (questionModel.relational_field != null
                && questionModel.relational_field.equalsIgnoreCase("1")) {
            // Relational fields look up the referenced answer, find the referenced question in
            // arlDBQuestionsList, and store in relationalDummyAnswer the key of the option whose
            // value equals that answer. Example: answer Female with option Female→2 stores "2".
            // With no matching question or option the field is not set.
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // get reference question from form
                RelationQuestionTable mAutoFillQuestion = new RelationQuestionTable(myDataBase);

                replacementAutoFillModel = mAutoFillQuestion.getTitleReplaceMentDetails(strFormId,
                                                                                        questionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // get dummy answer from reference question
            String strAutoFillAnswer = "";

            if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                strAutoFillAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                          replacementAutoFillModel.reference_question_id,
                                                                          appSession.getUserLanguageId(),
                                                                          strHHId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                strAutoFillAnswer = mHHCommon.getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                                                           replacementAutoFillModel.reference_question_id,
                                                                           appSession.getUserLanguageId(),
                                                                           strHHId);
            }

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null
                            && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            if (strAutoFillAnswer.equalsIgnoreCase(optionsModel.value)) {
                                questionModel.relationalDummyAnswer = optionsModel.key;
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
     * Sleeps 100 ms off the main thread, then loads and shows the resume question in
     * onPostExecute, on the main thread. It hides the progress bar one second later.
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
            callApi();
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
     * Handles Next. After a 100 ms background sleep, onPostExecute on the main thread validates
     * the answer, applies the question's skip rules, saves the answer, and moves questionPointer
     * forward past skipped questions. When the pointer passes the last question it starts
     * submission. onPreExecute shows the wait dialog, and each return path dismisses it.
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
            // With an empty form, or a pointer already past the end, there is nothing to validate,
            // so only the dialog is closed.
            if (arlDBQuestionsList!=null && arlDBQuestionsList.size() == 0) {
                if (progressDialogBack != null)
                    progressDialogBack.dismiss();
                return;
            }
            if (questionPointer == maxQuestions) {
                if (progressDialogBack != null)
                    progressDialogBack.dismiss();
                return;
            }

            boolean validation = true;
            try {
                // Required questions are checked against the current view first. A question whose
                // required is not "1" starts as valid.
                if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                    validation = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(),getViewOnType.getCurrentType(),arlDBQuestionsList.get(questionPointer).matrixType,formQuestionDbModel);
                }

                // for multifield validation
                if (validation) {
                    // For MultipleFields questions, each required sub-question view is found again
                    // in llMultiField by its stored id and validated. The first failure stops the
                    // loop and leaves validation false.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {

                            for (int k=0;k<arlDBMultiAnswerList.size();k++) {
                                if (arlDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(k).questionData.required != null && arlDBMultiAnswerList.get(k).questionData.required.equalsIgnoreCase("1")) {
                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                                        validation = validationOfAllView.doValidationOnView(viewGroup,arlDBMultiAnswerList.get(k).questionData.questionType,arlDBMultiAnswerList.get(k).questionData.matrixType,arlDBMultiAnswerList.get(k).questionData);
                                        if (!validation) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // end

                if (validation) {
                    String _ans = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    // a given answer is validated again, also when the question is optional
                    if (_ans.length() > 0) {
                        validation = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // check validation condition from database
                    try {
                        // Stored validation conditions are checked only for Date and Integer
                        // questions, using the rows whose ID equals this question's id. Each
                        // expression is a JSON object whose array under key "1" holds, from index
                        // 1: the operator, reference form id, reference form name, reference
                        // question id and error message. Index 0 is not read.
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                                List<ValidationConditionModel> alValidationConditionModelList = new ArrayList<>();
                                alValidationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (alValidationConditionModelList != null) {
                                    if (alValidationConditionModelList.size() > 0) {
                                        for (int i = 0; i < alValidationConditionModelList.size(); i++) {
                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(alValidationConditionModelList.get(i).ID)) {
                                                JSONObject jsonObject = new JSONObject(alValidationConditionModelList.get(i).expression);
                                                JSONArray jsonArray = jsonObject.getJSONArray("1");
                                                String condition = "", errorMessage = "", formName = "", referenceQuestionId = "", referenceFormId = "";
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    condition = (String) jsonArray.get(1);
                                                    referenceFormId = (String) jsonArray.get(2);
                                                    formName = (String) jsonArray.get(3);
                                                    referenceQuestionId = (String) jsonArray.get(4);
                                                    errorMessage = (String) jsonArray.get(5);
                                                }
                                                String _ansRef = "";
                                                if (referenceFormId != null && !referenceFormId.equalsIgnoreCase(strFormId)) {
                                                    //getAnswerOfQuestionId from respective table; other forms are not looked up
                                                    if (formName != null && formName.equalsIgnoreCase("Household Listing Form")) {
                                                        try {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            _ansRef = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), referenceQuestionId, referenceFormId, appSession.getUserLanguageId(),strHHId);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    // A reference within this same form takes the answer
                                                    // stored on that question's household row. It is
                                                    // empty when that question has not been answered
                                                    // yet.
                                                    try {
                                                        // get Answer by referenceQuestionId
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        _ansRef = new HHCommonFormTable(myDataBase).getNextQuestionById(appSession.getUserId(), referenceQuestionId, strFormId, appSession.getUserLanguageId(),"QC1",strHHId).answer;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                try {
                                                    Date ansDate = null;
                                                    if (_ans != null) {
                                                        // Empty answers and the placeholder keys count as no
                                                        // date, and no comparison is made for them.
                                                        if (_ans.equalsIgnoreCase("") || _ans.equalsIgnoreCase("99-99-9999") || _ans.equalsIgnoreCase("99-99-9999 99:99") || _ans.equalsIgnoreCase("99:99") || _ans.equalsIgnoreCase("9999999999999999")) {
                                                            ansDate = null;
                                                        } else {
                                                            // Dashed dates choose their pattern by the length of
                                                            // the first part. "2020-01-05" has a four-character
                                                            // first part and is read as yyyy-MM-dd, while
                                                            // "05-01-2020" is read as dd-MM-yyyy. Text without a
                                                            // dash goes to the Date(String) constructor. A parse
                                                            // failure leaves the condition loop through the
                                                            // catch's break.
                                                            if (_ans.contains("-")) {
                                                                String[] arr = _ans.split("-");

                                                                SimpleDateFormat smg = null;
                                                                if (arr[0].length() > 2) {
                                                                    smg = new SimpleDateFormat("yyyy-MM-dd");
                                                                } else {
                                                                    smg = new SimpleDateFormat("dd-MM-yyyy");
                                                                }
                                                                ansDate = smg.parse(_ans);

                                                            } else {
                                                                ansDate = new Date(_ans);
                                                            }

                                                        }

                                                    }
                                                    Date refAnsDate = null;
                                                    if (_ansRef != null && !_ansRef.equalsIgnoreCase("") && !_ansRef.equalsIgnoreCase("99-99-9999") && !_ansRef.equalsIgnoreCase("99-99-9999 99:99") && !_ansRef.equalsIgnoreCase("99:99") && !_ansRef.equalsIgnoreCase("9999999999999999")) {
                                                        if (_ansRef.contains("-")) {
                                                            String[] arr = _ansRef.split("-");

                                                            SimpleDateFormat smg = null;
                                                            if (arr[0].length() > 2) {
                                                                smg = new SimpleDateFormat("yyyy-MM-dd");
                                                            } else {
                                                                smg = new SimpleDateFormat("dd-MM-yyyy");
                                                            }
                                                            refAnsDate = smg.parse(_ansRef);
                                                        } else {
                                                            refAnsDate = new Date(_ansRef);
                                                        }

                                                    }
                                                    // A comparison runs only when a reference question
                                                    // is named and is not "none", and both dates parsed.
                                                    // Example: condition "<" with answer 01-01-2020 and
                                                    // reference 05-01-2020 passes. With the dates
                                                    // swapped, validation becomes false and the stored
                                                    // error message is shown as a toast.
                                                    if (referenceQuestionId != null && !referenceQuestionId.equalsIgnoreCase("") && !referenceQuestionId.equalsIgnoreCase("none")) {
                                                        if (ansDate != null && refAnsDate != null) {

                                                            // non-optional Dates
                                                            switch (condition) {
                                                                case "<":
                                                                    if (ansDate.before(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                                case ">":
                                                                    if (ansDate.after(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                                case "=":
                                                                    if (ansDate.equals(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                                case "!=":
                                                                    if (ansDate.equals(refAnsDate)) {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    } else {
                                                                        validation = true;
                                                                    }
                                                                    break;
                                                                case "<=":
                                                                    if (ansDate.before(refAnsDate) || ansDate.equals(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                                case ">=":
                                                                    if (ansDate.after(refAnsDate) || ansDate.equals(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Integer")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                                List<ValidationConditionModel> alValidationConditionModelList = new ArrayList<>();
                                alValidationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (alValidationConditionModelList != null) {
                                    if (alValidationConditionModelList.size() > 0) {
                                        for (int i = 0; i < alValidationConditionModelList.size(); i++) {
                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(alValidationConditionModelList.get(i).ID)) {
                                                JSONObject jsonObject = new JSONObject(alValidationConditionModelList.get(i).expression);
                                                JSONArray jsonArray = jsonObject.getJSONArray("1");
                                                String condition = "", errorMessage = "", formName = "", referenceQuestionId = "", referenceFormId = "";
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    condition = (String) jsonArray.get(1);
                                                    referenceFormId = (String) jsonArray.get(2);
                                                    formName = (String) jsonArray.get(3);
                                                    referenceQuestionId = (String) jsonArray.get(4);
                                                    errorMessage = (String) jsonArray.get(5);
                                                }
                                                String _ansRef = "";
                                                if (referenceFormId != null && !referenceFormId.equalsIgnoreCase(strFormId)) {
                                                    //getAnswerOfQuestionId from respective table; other forms are not looked up
                                                    if (formName != null && formName.equalsIgnoreCase("Household Listing Form")) {
                                                        try {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            _ansRef = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), referenceQuestionId, referenceFormId, appSession.getUserLanguageId(),strHHId);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    try {
                                                        // get Answer by referenceQuestionId
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        _ansRef = new HHCommonFormTable(myDataBase).getNextQuestionById(appSession.getUserId(), referenceQuestionId, strFormId, appSession.getUserLanguageId(),"QC1",strHHId).answer;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Missing integers count as 0, so an empty answer
                                                // against a reference of 5 passes "<". Non-numeric
                                                // text throws, and the outer catch leaves validation
                                                // as it was before the comparison.
                                                int iAns = 0, iAnsRef = 0;
                                                if (_ans != null && !_ans.equalsIgnoreCase("")) {
                                                    iAns = Integer.parseInt(_ans);
                                                }
                                                if (_ansRef != null && !_ansRef.equalsIgnoreCase("")) {
                                                    iAnsRef = Integer.parseInt(_ansRef);
                                                }
                                                if (referenceQuestionId != null && !referenceQuestionId.equalsIgnoreCase("") && !referenceQuestionId.equalsIgnoreCase("none")) {
                                                    switch (condition) {
                                                        case "<":
                                                            if (iAns < iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                        case ">":
                                                            if (iAns > iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                        case "=":
                                                            if (iAns == iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                        case "!=":
                                                            if (iAns == iAnsRef) {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            } else {
                                                                validation = true;
                                                            }
                                                            break;
                                                        case "<=":
                                                            if (iAns <= iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                        case ">=":
                                                            if (iAns >= iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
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
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Everything below runs only for a valid answer. When validation fails, only the
            // dialog is closed and the same question stays on screen.
            if (validation) {

                String _type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String _ans = "";
                // get currentAnswer()
                _ans = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                // Rule-based skips apply to numeric, computed and option questions. Month
                // calculation, dynamic eligibility and skip settings exclude each other: only the
                // first one whose status is set and not "0" runs.
                if (_type.equals("decimal") || _type.equals("equation_based") || _type.equals("float") || _type.equals("calculated-field") || _type.equals("score") || _type.equals("integer") || _type.equals("checkbox") || _type.equals("radio") || _type.equals("dropdown")) {

                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                        List<MonthCalculationModel> monthCalculationModelList = new ArrayList<>();
                        monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                    int _answer;
                                    try {
                                        // A non-numeric answer skips this range instead of
                                        // failing. Example: range 0 to 5, answer 3 and
                                        // skiped_question "Q7,Q8" mark both questions skipped with
                                        // this question as their source. A question already
                                        // skipped by another source is left alone.
                                        _answer = Integer.parseInt(_ans);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }

                                    if (Integer.parseInt(monthCalculationModel.range_start) <= _answer && _answer <= Integer.parseInt(monthCalculationModel.range_end)) {
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String data = monthCalculationModel.skiped_question;
                                            String[] _skipArr = data.split(",");
                                            for (int kl = 0; kl < _skipArr.length; kl++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                String base = new HHCommonFormTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(), _skipArr[kl],strHHId);
                                                if (base == null || base.equalsIgnoreCase("")) {
                                                    new HHCommonFormTable(myDataBase).updateSkipQuestion(appSession.getUserId(), _skipArr[kl], strFormId, appSession.getUserLanguageId(),strHHId, 1, formQuestionDbModel.questionId);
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
                        DynamicEligibilityTable monthCalculationTable = new DynamicEligibilityTable(myDataBase);
                        List<DynamicEligibilitySettingModel> dynamicEligibilityModelList = new ArrayList<>();
                        dynamicEligibilityModelList = monthCalculationTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilityModelList != null && dynamicEligibilityModelList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilityModelList) {
                                String _ansq = "";
                                // Each selected option key, split on §, is replaced by true as a
                                // whole word. Every remaining number then becomes false, and
                                // CommonUtils.getResultFinal evaluates the text. Example: equation
                                // "1 || 2" with key 2 selected becomes "false || true". The
                                // model's equation field is overwritten in place.
                                _ansq = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                                String[] _ansKeyArr = null;
                                if (_ansq != null) {
                                    _ansKeyArr = _ansq.split("§");
                                }
                                // need to replace all answer keys with true
                                if (_ansKeyArr != null && _ansKeyArr.length > 0) {
                                    for (int k = 0; k < _ansKeyArr.length; k++) {
                                        String checkAgainst = "\\b" + _ansKeyArr[k] + "\\b";
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(checkAgainst, "true");
                                    }
                                }
                                // need to replace all numberic value with false
                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");

                                boolean resultFinal = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                if (resultFinal) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String data = dynamicEligibilitySettingModel.skiped_question;
                                        String[] _skipArr = data.split(",");
                                        for (int kl = 0; kl < _skipArr.length; kl++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            String base = new HHCommonFormTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(), _skipArr[kl],strHHId);
                                            if (base == null || base.equalsIgnoreCase("")) {
                                                new HHCommonFormTable(myDataBase).updateSkipQuestion(appSession.getUserId(), _skipArr[kl], strFormId, appSession.getUserLanguageId(),strHHId, 1, formQuestionDbModel.questionId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0") && !_ans.equalsIgnoreCase("9999999999999999")) {

                        // Skip settings are not applied when the answer is the 9999999999999999
                        // placeholder, because the branch condition excludes it.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                        List<SkipSettingModel> skipSettingModelList = new ArrayList<>();
                        skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                            for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                        int _answer;
                                        try {
                                            _answer = Integer.parseInt(_ans);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }

                                        if (Integer.parseInt(skipSettingModel.start_value) <= _answer && _answer <= Integer.parseInt(skipSettingModel.end_value)) {
                                            // Skip settings use the action name question_skip,
                                            // while month calculation and dynamic eligibility use
                                            // skip_question.
                                            if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String data = skipSettingModel.skip_questions;
                                                String[] _skipArr = data.split(",");
                                                for (int kl = 0; kl < _skipArr.length; kl++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    String base = new HHCommonFormTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(), _skipArr[kl],strHHId);
                                                    if (base == null || base.equalsIgnoreCase("")) {
                                                        new HHCommonFormTable(myDataBase).updateSkipQuestion(appSession.getUserId(), _skipArr[kl], strFormId, appSession.getUserLanguageId(),strHHId, 1, formQuestionDbModel.questionId);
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

                // general skip settings
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    // When the row has no field skip pattern loaded yet, it is read now and kept
                    // on the row, so later Next and Back passes reuse it.
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<FieldSkipPatternModel> arlField = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (arlField != null) {
                        logicModel.field_skip_pattern = arlField;
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    }
                }
                // no skipping when no skip pattern was found
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    // With edits true, a matching response marks its listed questions skipped and
                    // a non-matching one clears nothing. Unknown-value patterns in skipFields
                    // still clear the skips they own. The arguments after the pattern list are the
                    // row's form id, the language id and the row's stakeHolderId.
                    skipFields(_ans, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                }

                // for multiple answer
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                    // Each sub-answer is read from its view and saved to the multi-field table,
                    // with status "1" when non-blank and "0" otherwise, and against-view "1". A
                    // failure on one sub-answer is printed, and the others are still saved.
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int k=0;k<arlDBMultiAnswerList.size();k++) {

                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                            String multiAns = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(k).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(k).questionData);

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultifieldHHCommonFormTable multifieldCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);

                                String _status;
                                String _againstView = "";
                                if (multiAns.trim().length() != 0) {
                                    _status = "1";
                                } else {
                                    _status = "0";
                                }
                                _againstView = "1";
                                multifieldCommonFormTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, multiAns, _status, _againstView, strFormId, appSession.getUserLanguageId(), 0, questionPointer, strHHId, startDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // end

                try {
                    // Add-more answers are gathered in order: the first captured view's answer
                    // when it is non-empty, then every view in addMoreResponse, empty ones
                    // included. The list is kept in mapAddMore for redisplay, the question is
                    // flagged in isFirstTimeAddMap, and the add-more state is cleared before
                    // saving.
                    if (addMoreResponse.size() > 0) {
                        List<String> answerCombine = new ArrayList();
                        //get first answer
                        String _answer = "";
                        if (firstAddMoreAnswer != null) {
                            _answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(_answer))
                            answerCombine.add(_answer);

                        //get remain add more answer
                        for (ViewGroup viewGroup : addMoreResponse) {
                            String answer1 = "";
                            answer1 = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer));
                            answerCombine.add(answer1);
                        }

                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerCombine);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        //reset all data
                        countMoreResponse = 0;
                        isFirsTimeAdd = false;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;

                        //save data
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerCombine.toString(), "1");
                    } else {
                        //save data
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), _ans, "1");
                    }

                    hbncApplication.resetData();
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Advances the pointer until it reaches a question to show or runs past the
                    // end. Each continue re-enters the loop and moves one more step, so a run of
                    // skipped questions is passed in a single press.
                    while (true) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHCommonFormTable hhCommonForm = new HHCommonFormTable(myDataBase);

                        questionPointer++;
                        if (questionPointer < maxQuestions) {
                            formQuestionDbModel = hhCommonForm.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strHHId);
                            if (formQuestionDbModel.skipQuestion == 1) {
                                // skipped
                                continue;
                            } else {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // Besides its stored flag, the next question is checked against
                                // the field skip patterns found for its id. For a pattern whose
                                // reference is the Household Listing Form, the listing answer is
                                // turned into option keys. If a key equals a response and the
                                // question is among skip_questions, it is marked skipped, unless
                                // another source holds it, and passed over. Other reference forms
                                // are not looked up here.
                                List<FieldSkipPatternModel> arlFieldPattern = new FieldSkipPatternTable(myDataBase).getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                                boolean skippedQuestionById = false;
                                for (FieldSkipPatternModel fieldSkipPatternModel : arlFieldPattern) {
                                    FormQuestionDbModel nextQuestionById = null;
                                    // get answer
                                    if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                                        //getAnswerOfQuestionId from respective table

                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionById = new HHRegistrationFormTable(myDataBase).getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(),strHHId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (nextQuestionById != null && nextQuestionById.answer != null && !nextQuestionById.answer.equalsIgnoreCase("")) {
                                        String answer = nextQuestionById.answer;
                                        List<String> arlAnswer = new ArrayList<>();
                                        arlAnswer = getFormattedAnswerKey(answer, nextQuestionById.options, fieldSkipPatternModel.question_type);

                                        // check the answer keys against the skip responses
                                        for (String str : arlAnswer) {
                                            for (int i = 0; i < fieldSkipPatternModel.response.size(); i++) {
                                                String[] strArr = fieldSkipPatternModel.skip_questions.split(",");
                                                if (str.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(i))) {
                                                    for (int k = 0; k < strArr.length; k++) {
                                                        if (!skippedQuestionById) {
                                                            if (strArr[k].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                                if (!myDataBase.isOpen()) {
                                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                                                                String skipNot = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), strArr[k],strHHId);
                                                                if (skipNot == null || skipNot.equalsIgnoreCase("")) {
                                                                    hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), strArr[k], strFormId, appSession.getUserLanguageId(),strHHId, 1, formQuestionDbModel.questionId);
                                                                }
                                                                skippedQuestionById = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                if (skippedQuestionById) {
                                    // skipped
                                    continue;
                                }

                                // for subquestion
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {

                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> answerList = mapAddMore.get(formQuestionDbModel.questionId);
                                    countMoreResponse = answerList.size();
                                    for (String answer: answerList ) {
                                        formQuestionDbModel.answer = answer;
                                        setView(formQuestionDbModel, true);
                                    }
                                    // for multifield
                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                            for (int p=0;p<tempDBMultiAnswerList.size();p++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                    if (tempDBMultiAnswerList.get(p).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        MultifieldHHCommonFormTable multifieldCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);
                                                        String _multiAns = multifieldCommonFormTable.getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, tempDBMultiAnswerList.get(p).questionData.questionId);
                                                        if (_multiAns.contains("[")) {
                                                            Gson gson = new Gson();
                                                            int pointer = 0;
                                                            List<String> arlMulAns = gson.fromJson(_multiAns, ArrayList.class);
                                                            for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                                if (binding.llMultiField.getChildAt(k).getId() != 0) {
                                                                    if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(p).viewId)) {
                                                                        ViewGroup rl = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                                        if (rl != null && rl.getChildCount() > 0) {
                                                                            if (rl.getChildAt(0) instanceof EditText) {
                                                                                ((EditText) rl.getChildAt(0)).setText(arlMulAns.get(pointer));
                                                                            }
                                                                            pointer++;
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
                                    // Questions without stored add-more answers get their computed
                                    // values first and then a fresh answer view.
                                    settingFormQuestion(formQuestionDbModel);
                                    setValueToScreen(formQuestionDbModel, true);
                                }
                            }
                            // The scroll to the top and the Submit label apply to the question
                            // just shown. Once the form has moved forward, Back stays visible.
                            binding.scrollView.fullScroll(View.FOCUS_UP);
                            if (questionPointer == (maxQuestions - 1)) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                        }
                        // When the pointer equals maxQuestions, the last question has been saved,
                        // and submitData asks for confirmation.
                        if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }
                            submitData();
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
            // Shows the blocking wait dialog before onPostExecute. The field is shared with the
            // other tasks, so a newer task's dialog replaces the reference.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    /**
     * Sets or clears skip marks on the questions in each pattern's skip_questions, based on the
     * option keys of the answer. A skipped question records the pattern's question_id as its
     * source. A skip is set only when the question has no source yet and cleared only when its
     * source is this pattern's question. question_id, column and quesAns go straight to
     * updateSkipQuestion in the form, language and household positions.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> fieldSkipPatternModelList, String question_id, String column, String quesAns, boolean edits, List<OptionsModel> options) {
        for (FieldSkipPatternModel model : fieldSkipPatternModelList) {
            List<String> answerFormattedList = getFormattedAnswerKey(answer, options, model.question_type);
            for (String answerKey : answerFormattedList) {
                // Normal patterns. With edits true, a matching response marks each listed question
                // skipped. With edits false, a matching or a non-matching response clears the
                // marks this pattern set. Example: response ["2"], skip_questions "Q5,Q6" and
                // answer No→2 with edits true mark Q5 and Q6.
                if (model.is_unknown == null || model.is_unknown.equalsIgnoreCase("0")) {
                    for (int i = 0; i < model.response.size(); i++) {
                        String[] skip_question = model.skip_questions.split(",");
                        if (answerKey.trim().equalsIgnoreCase(model.response.get(i))) {
                            for (int j = 0; j < skip_question.length; j++) {
                                if (edits) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                                    String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[j], strHHId);
                                    if (skipFrom == null || skipFrom.equalsIgnoreCase("")) {
                                        hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[j], question_id, column, quesAns, 1, model.question_id);
                                    }

                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                                    String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[j], strHHId);
                                    if (model.question_id.equalsIgnoreCase(skipFrom)) {
                                        hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[j], question_id, column, quesAns, 0, "");
                                    }
                                }
                            }
                        } else if (skip_question.length > 0 && !edits) {
                            for (int j = 0; j < skip_question.length; j++) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                                String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[j], strHHId);
                                if (model.question_id.equalsIgnoreCase(skipFrom)) {
                                    hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[j], question_id, column, quesAns, 0, "");
                                }
                            }
                        }
                    }
                } else {
                    // Unknown-value patterns only check whether the answer key is one of the four
                    // placeholder keys from getFormattedAnswerKey. If it is, every listed question
                    // is marked skipped. Otherwise the marks this pattern set are cleared,
                    // whatever the edits flag.
                    String[] skip_question = model.skip_questions.split(",");
                    for (int i = 0; i < skip_question.length; i++) {
                        if (answerKey.equalsIgnoreCase("9999999999999999") || answerKey.equalsIgnoreCase("99-99-9999") || answerKey.equalsIgnoreCase("99:99") || answerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                            String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[i], strHHId);
                            if (skipFrom == null || skipFrom.equalsIgnoreCase("")) {
                                hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[i], question_id, column, quesAns, 1, model.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                            String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[i], strHHId);
                            if (model.question_id.equalsIgnoreCase(skipFrom)) {
                                hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[i], question_id, column, quesAns, 0, "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks permission and an enabled location provider before the final save. With both, it
     * refreshes the location, reads latitude and longitude from LocationSession and shows a
     * confirmation that cannot be cancelled by tapping outside. OK collects every answer and
     * passes them to setOfflineData. Cancel moves questionPointer back from maxQuestions to the
     * last question so Next can run again. Without permission it requests it.
     */
    private void submitData() {
        if (CommonUtils.checkPermission(HHCommonFormActivity.this)) {
            LocationManager locationService = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // The GPS or the network provider must be on. If both are off, the user is sent to location
            // settings instead of submitting.
            boolean isLocationEnabled = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isLocationEnabled) {
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                // The coordinates are read right after the update request, so they are whatever
                // LocationSession holds at that moment, and they replace values set by
                // gotLocation.
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getString(R.string.msg_submition));
                alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    List<FormQuestionDbModel> listDBQuestionsList = new ArrayList<>();
                    listDBQuestionsList.addAll(getAllDataFromDatabase());
                    setOfflineData(listDBQuestionsList);
                });
                alertDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    questionPointer--;
                    binding.tvNext.setEnabled(true);
                    dialog.dismiss();
                });
                alertDialog.show();
            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, (dialogInterface, i) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                });
            }
        } else {
            CommonUtils.requestPermission(HHCommonFormActivity.this);
        }
    }

    /**
     * Writes the given status for this form and household in the form list table, with 1 as the
     * last argument. Failures are printed and ignored.
     */
    private void updateFormList(String status) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDataBase);
            hhCommonFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strHHId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The LogOutListener callback. It broadcasts an interact_user intent.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * LocationResult callback that stores the coordinates as text. submitData later overwrites
     * them from LocationSession.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Sends successful results to the matching answer widget, together with the current answer
     * view. Codes 1 to 3 go to PictureView, 200 to VideoView, 201 to FileImportView and 0 to
     * BarCodeScanner. Any other code is read as a child screen's common_result, and a value of 1
     * or 2 is passed back to this screen's caller before closing. Results that are not RESULT_OK
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(HHCommonFormActivity.this);
                pictureView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                VideoView videoView = new VideoView(HHCommonFormActivity.this);
                videoView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                FileImportView fileImportView = new FileImportView(HHCommonFormActivity.this);
                fileImportView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == REQUEST_CAMERA) {
                BarCodeScanner barCodeScanner = new BarCodeScanner(HHCommonFormActivity.this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("common_result", 1);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("common_result", 2);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    }

    /**
     * Dispatches the screen's controls by view id. Next, Back and partial submit each start their
     * own AsyncTask. Back disables its button until its task enables it again, so a second press
     * cannot start another walk in the meantime.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_view:
                // The preview needs at least one earlier question. It receives the question list
                // and the current pointer.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strSiteId, strVillageId, strFormId, "Household Form", "Household Form", strHHId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert((Activity) mContext, getString(R.string.no_previous_question));
                }
                break;
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
            case R.id.ivAddMore: {
                // Two counting schemes. For a question whose add-more answers were saved before,
                // the limit is checked against addMoreResponse, which already holds one view per
                // restored answer. Otherwise countMoreResponse counts the extra views. Example:
                // with multiple_number_answer 3 on a fresh question, the first two presses add
                // views and the third shows the toast.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    // Restored-path example: 3 saved answers with a limit of 3 give 3 - 1 < 3 - 1,
                    // which is false, so no view is added.
                    if (addMoreResponse.size() - 1 < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The view on screen before the first extra response is kept in
                        // firstAddMoreAnswer, once per question.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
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
            }
            break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            // Only an llMultiField with more than five children is trimmed. The
                            // five children removed from the end are one sub-question's title,
                            // image, instruction, instruction image and answer view.
                            if (binding.llMultiField.getChildCount() > 5) {
                                // remove the last five views of the multi field block
                                ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int index = binding.llMultiField.indexOfChild(view);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(index);
                                    index--;
                                }
                            }
                        }
                        // The restored path keeps at least one response view, because it removes a
                        // view only while more than one is tracked.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (binding.llMultiField.getChildCount() > 5) {
                                // remove the last five views of the multi field block
                                ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int index = binding.llMultiField.indexOfChild(view);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(index);
                                    index--;
                                }
                            }
                        }
                        // The fresh path removes only views it counted, so the original answer
                        // view stays.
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
     * Sets up the binding, session and database, and registers with EventBus. It reads the intent
     * before getIds, which uses the village and household ids. The location tracker is started
     * early, and the question load runs last through AsyncLoadDataFirst while the progress bar
     * shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(mContext);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        if (binding.pbStudyForm != null)
            binding.pbStudyForm.setVisibility(View.VISIBLE);
        new AsyncLoadDataFirst().execute();
    }

    /**
     * EventBus subscriber: an interact_user string event opens the dialog for entering the
     * password again.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Pausing sets the session cookie to 0 and stops the logout timer. onResume stores the current
     * time and starts the timer again, and each user interaction restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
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
        // Removes the EventBus subscription made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Handles Back. onPostExecute walks the pointer down past skipped questions. For the question
     * it reaches, it undoes the skips that question set through month calculation, dynamic
     * eligibility, range skip settings and field skip patterns. It then reapplies title
     * replacement and shows the question from its stored row or its saved add-more answers.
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Walk back to the previous question that is not skipped
            int startPointer = questionPointer;
            while (true) {
                questionPointer--;
                if (questionPointer < 0) {
                    // Before the first question there is nothing to show, so the current
                    // question stays and the dialog and button handling at the end still run.
                    questionPointer = startPointer;
                    break;
                }
                if (questionPointer >= maxQuestions) {
                    break;
                }
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                formQuestionDbModel = new HHCommonFormTable(myDataBase)
                        .getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(),
                                "QC1", strHHId);
                // Skipped questions are stepped over, and the walk continues downward.
                if (formQuestionDbModel.skipQuestion == 1) continue;

                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String answer = formQuestionDbModel.answer;
                String replacedText = "";
                // Undoing skips mirrors Next, but only for integer, checkbox, radio and dropdown,
                // with the same exclusive order of rules. Each rule clears a listed question's
                // mark only when its skip source is the question being returned to, so skips set
                // by other questions stay.
                if (questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<MonthCalculationModel> monthCalculationModels = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(),
                                strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (monthCalculationModels != null && monthCalculationModels.size() > 0) {
                            for (MonthCalculationModel model : monthCalculationModels) {
                                if (model.range_start != null && model.range_end != null) {
                                    // An empty or non-numeric stored answer matches no range.
                                    int intAnswer;
                                    try {
                                        intAnswer = Integer.parseInt(answer);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    // Example: range 0 to 5, stored answer 3 and skiped_question
                                    // "Q7" un-skip Q7 if its source is this question. The range
                                    // test uses the stored answer, not the screen.
                                    if (Integer.parseInt(model.range_start) <= intAnswer && intAnswer <= Integer.parseInt(model.range_end) && model.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] questionIds = model.skiped_question.split(",");

                                        for (int j = 0; j < questionIds.length; j++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormTable table = new HHCommonFormTable(myDataBase);
                                            String questionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strHHId);

                                            if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))
                                                table.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strHHId, 0, "");
                                        }

                                    }

                                }

                            }

                        }

                    }
                    else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(),
                                strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {
                            for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModels) {

                                // The keys are read from a view built from the stored question
                                // model rather than from the screen. If building throws, viewGroup
                                // stays null and is passed on as it is.
                                ViewGroup viewGroup = null;
                                try {
                                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }
                                String[] keyValue = null;
                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                    keyValue = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");

                                }
                                if (keyValue != null) {
                                    if (keyValue.length > 0) {
                                        for (int i = 0; i < keyValue.length; i++) {
                                            model.equation = model.equation.replaceAll("\\b" + keyValue[i] + "\\b", "true");
                                        }
                                    }
                                }

                                // Every number still left is an unselected key and becomes "false", each
                                // number as a whole word, so 12 is not taken as 1 and 2.
                                model.equation = model.equation.replaceAll("\\b\\d+\\b", "false");
                                boolean isCheck = CommonUtils.getResultFinal(model.equation);

                                // A true equation either drops listOut's last entry, for an
                                // eligibility action with eligibility "0", or clears skips as
                                // above.
                                if (isCheck) {
                                    if (model.action_type.equalsIgnoreCase("eligibility")) {
                                        if (model.eligibility.equalsIgnoreCase("0") && listOut.size() > 0) {
                                            listOut.remove(listOut.size() - 1);
                                        }
                                    } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] questionIds = model.skiped_question.split(",");

                                        for (int j = 0; j < questionIds.length; j++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormTable table = new HHCommonFormTable(myDataBase);
                                            String questionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strHHId);

                                            if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))
                                                table.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strHHId, 0, "");
                                        }

                                    }

                                }

                            }

                        }

                    }
                    else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<SkipSettingModel> skipSettingModels = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingModels != null && skipSettingModels.size() > 0) {
                            for (SkipSettingModel model : skipSettingModels) {
                                String skipBase = model.skip_based_on;
                                if (skipBase != null && skipBase.equalsIgnoreCase("range_based")) {

                                    if (model.start_value != null && model.end_value != null) {

                                        int intAnswer;
                                        try {
                                            intAnswer = Integer.parseInt(answer);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }

                                        if (Integer.parseInt(model.start_value) <= intAnswer && intAnswer <= Integer.parseInt(model.end_value) && model.action_type.equalsIgnoreCase("question_skip")) {
                                            String[] questionIds = model.skip_questions.split(",");

                                            for (int j = 0; j < questionIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHCommonFormTable table = new HHCommonFormTable(myDataBase);
                                                String questionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strHHId);

                                                if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))
                                                    table.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strHHId, 0, "");
                                            }

                                        }

                                    }
                                }
                            }

                        }

                    } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                        for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
                            if (model != null && model.value != null && model.in_out != null && model.value.equalsIgnoreCase(answer)) {
                                if (model.in_out.equals("0") && listOut.size() > 0) {
                                    listOut.remove(listOut.size() - 1);
                                }
                            }
                        }
                    }
                }  //field skip logic
                // With edits false, skipFields clears the marks whose source is the pattern's
                // question, whether or not the stored answer matches. Unknown-value patterns still
                // mark skips when the answer is a placeholder.
                skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), strHHId, false, arlDBQuestionsList.get(questionPointer).options);
                //Check replacement
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                    ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();

                    try {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        replacementAutoFillModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (replacementAutoFillModel != null) {
                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            replacedText = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strHHId);
                        }
                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(replacedText)) {
                            formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, replacedText);
                        }

                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(replacedText)) {
                            List<OptionsModel> optionsModelList = new ArrayList<>();
                            if (formQuestionDbModel.options.size() > 0) {
                                for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                    OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                    optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, replacedText);
                                    optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, replacedText);
                                    optionsModelList.add(optionsModel);
                                }
                                formQuestionDbModel.options.clear();
                                formQuestionDbModel.options.addAll(optionsModelList);
                            }
                        }
                    }
                }
                // for add more
                if (isFirstTimeAddMap != null) {
                    if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                    }
                }
                // Same restoration as in the Next task: one view per stored answer, then stored
                // sub-answers written into the matching sub-question EditTexts.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> list = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = list.size();
                    for (String s : list) {
                        formQuestionDbModel.answer = s;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                        for (int mCount = 0; mCount < tempDBMultiAnswerList.size(); mCount++) {
                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                if (tempDBMultiAnswerList.get(mCount).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    String multiAnswer = new MultifieldHHCommonFormTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, tempDBMultiAnswerList.get(mCount).questionData.questionId);
                                    if (multiAnswer.contains("[")) {
                                        Gson gson = new Gson();
                                        List<String> list1 = gson.fromJson(multiAnswer, ArrayList.class);

                                        int j = 0;
                                        for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                            if (binding.llMultiField.getChildAt(k).getId() != 0) {
                                                if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(mCount).viewId)) {
                                                    ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                    if (viewGroup != null) {
                                                        if (viewGroup.getChildCount() > 0) {
                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                EditText editText = (EditText) viewGroup.getChildAt(0);
                                                                editText.setText(list1.get(j));
                                                            }
                                                            j++;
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
                    if (addMoreResponse.size() > 0) {
                        addMoreResponse.clear();
                    }
                    setValueToScreen(formQuestionDbModel, true);
                }
                // For these types, listOut loses one entry for each option that has a value and an
                // in_out, or a single entry when the question has no options.
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("integer")
                        || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("checkbox")
                        || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("radio")
                        || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("dropdown")) {
                    if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                        for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
                            if (model != null && model.value != null && model.in_out != null) {
                                if (listOut.size() > 0) {
                                    listOut.remove(listOut.size() - 1);
                                }
                            }
                        }
                    } else {
                        if (listOut.size() > 0)
                            listOut.remove(listOut.size() - 1);
                    }
                }

                // Back is hidden at the first question. The label returns to Next unless the
                // question reached is the last.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.next));
                }

                // The walk ends after the first question it shows.
                break;
            }

            if (progressDialogBack != null)
                progressDialogBack.dismiss();
            // Enabling Back again here allows the next Back press, after the button was disabled
            // in onClick.
            binding.tvBackQuestion.setEnabled(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

    }

    /**
     * Saves the form as incomplete from the header button. It reads every answer through
     * getAllDataFromDatabase, whose multi-field format depends on whether Next shows Submit. It
     * records image, audio, signature and video answers in AllAnswerImagesTable and writes all
     * answers to SyncHHCommonFormTable as incomplete. It then sets the form list status to "2" and
     * closes. Unlike setOfflineData, it does not call getResetAnswer.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                Thread.sleep(100);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            List<AnswerFormData> answerList = new ArrayList<>();
            List<FormQuestionDbModel> listData = new ArrayList<>();
            listData.addAll(getAllDataFromDatabase());
            if(listData.size()>0){
                for(int i=0;i<listData.size();i++){
                    AnswerFormData data = new AnswerFormData();
                    data.question_id = listData.get(i).questionId;
                    // Answers are copied as stored, so multi-field rows keep the text built by
                    // getAllDataFromDatabase rather than a multifield_answer list.
                    data.question_answer = listData.get(i).answer!=null ? listData.get(i).answer: "";
                    data.question_key = listData.get(i).questionKey;
                    data.question_title = listData.get(i).questionTitle;
                    data.question_type = listData.get(i).questionType;
                    answerList.add(data);

                    // media answers are also stored in the images table for upload
                    if(listData.get(i).questionType.equalsIgnoreCase("image")
                            || listData.get(i).questionType.equalsIgnoreCase("audio")
                            || listData.get(i).questionType.equalsIgnoreCase("signature")
                            || listData.get(i).questionType.equalsIgnoreCase("video")){

                        if(listData.get(i).answer!=null && !listData.get(i).answer.equalsIgnoreCase("")){
                            if(!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDataBase);
                            // The last argument here is an empty string, where setOfflineData
                            // passes null.
                            answerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strVillageId,
                                    strHHId, strFormId, listData.get(i).questionId, listData.get(i).answer, null, "");
                        }
                    }
                }
            }

            if(!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            SyncHHCommonFormTable syncHHCommonFormTable = new SyncHHCommonFormTable(myDataBase);
            // The sync row takes the coordinates currently held in the fields. They stay null if
            // neither gotLocation nor submitData has set them.
            syncHHCommonFormTable.insertToTable(answerList, appSession.getUserId(),
                    strProjectId, appSession.getRoleId(), strFormId, strHHId, SomaarthUtils.getCTimeStamp(),
                    "incomplete", 0, strBatchId,
                    latitude, longitude, strSiteId, strVillageId, startDate,
                    SomaarthUtils.getCTimeStamp());

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            updateFormList("2");
            if(progressDialogBack!=null) {
                progressDialogBack.dismiss();
            }
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

}
