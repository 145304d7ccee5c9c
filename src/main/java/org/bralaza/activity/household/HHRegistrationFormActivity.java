/*
 * Runs a household registration form one question at a time. It copies the project's questions,
 * with their replacement, autofill, skip and validation settings, into a working table tagged with
 * a freshly generated household id. It then moves questionPointer through that list as the user
 * presses next or back. Each next press validates the visible answer, applies month-calculation,
 * dynamic-eligibility, range-skip or option in/out rules, writes the answer back, and steps past
 * questions whose skip flag is set. Eligibility flags collect in listOut and, after the last
 * question, decide the status given to submitData. Submission copies every answer into the sync,
 * view-details, listing and id tables, deletes the working rows, and finishes with common_result
 * 2.
 */
package org.bralaza.activity.household;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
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
import com.google.gson.Gson;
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
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHIdsTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.HHViewDetailsTable;
import org.bralaza.database.household.HHVillageTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.databinding.ActivityHhRegistrationBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.fragment.household.HHAvailabilityStatusFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.EligibilitySettingModel;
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
import org.bralaza.model.household.HHCommonFormListModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener for every control registered in setListeners, receives
 * location fixes in gotLocation through LocationResult, and can be told to log out through
 * doLogout. Every field below is read and written only in click callbacks and in AsyncTask
 * onPostExecute bodies, which run on the main thread. That is why the pointer, lists and database
 * handle need no locking.
 */
@SuppressWarnings("ALL")
public class HHRegistrationFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    /**
     * The first add-more tap sets this, and only that tap stores the currently selected answer
     * view as firstAddMoreAnswer; later taps leave it alone. Nothing shown here sets it back to
     * false, so the capture happens once for each instance of the activity.
     */
    private boolean isFirsTimeAdd;
    private AppSession appSession;
    private Context mContext;
    /**
     * Shared handle behind every table helper. Each access first checks isOpen and, when the
     * handle is closed, fetches a fresh writable database from DbHelper.getInstanceDC. No method
     * relies on the handle opened in onCreate still being open.
     */
    private SQLiteDatabase myDataBase;
    private ViewGroup viewGroup;
    private ActivityHhRegistrationBinding binding;
    /**
     * One progress dialog reference is shared by AsyncTaskNextQuestion and AsyncTaskBackQuestion.
     * Each task assigns it in onPreExecute and dismisses it in onPostExecute. The next and back
     * buttons are disabled while their task runs, so one task's dialog is normally the only one
     * alive.
     */
    private ProgressDialog progressDialogBack;
    private static String TAG = HHRegistrationFormActivity.class.getSimpleName();
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Number of questions loaded by checkValueOfInsertions. When questionPointer equals this
     * value, the walk has passed the last question, and the next task treats that point as the
     * moment to submit.
     */
    private int maxQuestions;
    /**
     * Project, site and village ids come from the launching intent. strFormId is overwritten with
     * the form id of the current question in checkValueOfInsertions. hhId is generated once in
     * onCreate and tags every working, listing and sync row of this registration.
     */
    private String strProjectId, strSiteId, strFormId, strVillageId, hhId;
    /**
     * Validator for the view that setView built most recently. For a MultipleFields question it is
     * rebuilt for the parent and then again for each sub-question, so afterwards it belongs to the
     * last sub-question. The next task therefore passes the view and model explicitly each time it
     * validates.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Index into arlDBQuestionsList of the question on screen. The next task moves it forward past
     * skipped questions and the back task moves it backward. The submit dialog's cancel button
     * moves it back by one after it reached maxQuestions.
     */
    private int questionPointer;
    /**
     * Ordered questions of this household with their stored answers and skip logic, filled once in
     * checkValueOfInsertions. Type, required flag, options and setting flags are read from here.
     * Fresh answers and skip flags are read again from the table through getNextQuestionById.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question on screen. Every setView call for such a
     * question clears this list and loads it again.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-question view of the current MultipleFields question. Each entry ties the
     * view id (1001, 1002 and so on) to the sub-question model and its parent question id. The
     * next task uses these entries to find, validate and save each sub-answer.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Sub-question entries collected while add-more views are built. Both tasks walk this list to
     * refill sub-question EditText fields from stored multi-field answers when they return to a
     * question.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private LocationTracker locationTracker;
    /**
     * Request codes compared in onActivityResult. Results for request codes 1, 2 and 3 go to
     * PictureView, and these constants route results to VideoView, FileImportView and
     * BarCodeScanner.
     */
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;
    /**
     * Absolute path of the recording in progress, set by startRecoding from getOutputMediaFile.
     */
    private String outputFile = null;
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Start time of the interview, taken once when question 0 is first shown and sent with the
     * sync row in offlineData. The empty check where it is set keeps a later visit to question 0
     * from moving it.
     */
    private String startDate = "";
    private GetViewOnType getViewOnType;
    /**
     * Extra answer views added by add-more taps for the current question. The first answer view is
     * not in this list; it is held in firstAddMoreAnswer. The next task reads all of them when
     * saving and then clears the list.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Stack of eligibility flags pushed as questions are answered; true means a rule marked the
     * case as out. Going forward pushes and going back pops. At submit, any true entry makes the
     * case out.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Ids of questions whose add-more answers the next task has saved. Only the presence of a key
     * is checked. When present, the add-more limit and the remove path count rebuilt views in
     * addMoreResponse instead of using countMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap;
    private MediaRecorder myAudioRecorder;
    /**
     * Number of extra add-more views for a question that has no saved entry. Add-more refuses once
     * this reaches multiple_number_answer minus one. With "3", the screen holds the first answer
     * plus at most two extra views.
     */
    private int countMoreResponse;
    /**
     * The first answer view, captured at the first add-more tap. Its answer goes first in the
     * saved list, ahead of the extra views.
     */
    private ViewGroup firstAddMoreAnswer;

    /**
     * Maps a question id to its saved add-more answers in screen order. When either task returns
     * to such a question, it builds one view per stored string instead of showing the stored
     * single answer.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();


    /**
     * This should be call first for Intializing all values and get formQuestions..
     */
    private void callApi() {

        // GetViewOnType has to exist before setView runs, and checkValueOfInsertions at the end of
        // this method reaches setView, so it is created first.
        getViewOnType = new GetViewOnType((Activity) mContext);
        List<QuestionDetailsModel> pushList = new ArrayList<>();

        {
            // Every table access in this class repeats this check, so a handle closed elsewhere is
            // replaced before use.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Master questions are read with "-1" in the last two slots and then copied into the
            // working table for this household. The rest of the activity works only on that copy.
            HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);

            //for get all form question
            pushList.addAll(hhRegistrationFormTable.getAllQuestion(appSession.getUserId(), strProjectId, "-1", "-1"));

            // Each question is given, in turn, its replacement and autofill settings, its form and
            // field skip patterns and its validation conditions. The copy written by insertToTable
            // therefore carries this logic with it.
            for (int i = 0; i < pushList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacement = new QuestionTitleReplacementTable(myDataBase);
                // For every question in the list, these settings lookups use the form id of the
                // first question, so all questions are looked up under that single form.
                pushList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacement.getFormTitle(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable formTitleAutofill = new AutoFillQuestionTable(myDataBase);
                pushList.get(i).basic.autofill_setting_data.addAll(formTitleAutofill.getFormTitle(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id));

                LogicModel logicModel = new LogicModel();

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id);


                pushList.get(i).logic = logicModel;

                // MultipleFields questions get their sub-questions from the multi-field table,
                // looked up by the parent question id and strFormId.
                if (pushList.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MultifieldHhRegistionTable multifieldHhRegistionTable = new MultifieldHhRegistionTable(myDataBase);
                        List<QuestionDetailsModel> questionDetailsModels = multifieldHhRegistionTable.getAllQuestion(appSession.getUserId(), pushList.get(i).basic.question_id, strFormId);
                        pushList.get(i).multifield_option = new ArrayList<>();
                        pushList.get(i).multifield_option.addAll(questionDetailsModels);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // When no questions were found, nothing is written; checkValueOfInsertions then loads
            // an empty list and shows no question.
            if (pushList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Copies every question into the working table with the session's user, role and
                // language id, this project, site and village, the generated hhId and the first
                // question's form id.
                HHRegistrationFormTable hhRegistrationFormTable1 = new HHRegistrationFormTable(myDataBase);
                //for insert question in table
                hhRegistrationFormTable1.insertToTable(pushList, appSession.getUserId(), appSession.getRoleId(), strProjectId, strSiteId, strVillageId, hhId, pushList.get(0).basic.form_id, appSession.getUserLanguageId(), 0);
            }
        }

        // Runs only after the copy is written, so the reads in checkValueOfInsertions see the rows
        // just inserted.
        checkValueOfInsertions();

    }

    /**
     * Loads the stored questions with their skip logic and shows the first question that is not skipped.
     */
    private void checkValueOfInsertions() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
        try {
            // Reads the working rows for this user, project, site, village, language and
            // household. On failure the list stays empty and maxQuestions stays 0.
            arlDBQuestionsList.addAll(hhRegistrationFormTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the skip flag on every question before anything is shown, passing 0 and an empty
        // source id. The form id argument comes from the question at questionPointer, which is
        // still 0 here, so all rows are updated under the first question's form id.
        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHRegistrationFormTable hhRegistrationFormTable1 = new HHRegistrationFormTable(myDataBase);
            hhRegistrationFormTable1.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), 0, "", hhId);


            // A MultipleFields answer is rebuilt as a JSON array of its sub-answers, so
            // sub-answers "Ram" and "40" become ["Ram","40"].
            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    MultifieldHhRegistionTable multifieldHhRegistionTable = new MultifieldHhRegistionTable(myDataBase);
                    List<FormQuestionDbModel> list = new ArrayList<>();
                    list.addAll(multifieldHhRegistionTable.getAllQuestionAnswerList(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true));

                    List<String> stringList = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        stringList.add(list.get(j).getAnswer());
                    }
                    arlDBQuestionsList.get(i).answer = new Gson().toJson(stringList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The logic model is replaced with one holding only the field and form skip patterns;
            // the validation conditions attached in callApi are not loaded again here.
            LogicModel logicModel2 = new LogicModel();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable fieldSkipPatternLogicTable = new FieldSkipPatternTable(myDataBase);
            logicModel2.field_skip_pattern = fieldSkipPatternLogicTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);


            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
            logicModel2.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);

            arlDBQuestionsList.get(i).logic = logicModel2;

        }

        // maxQuestions is set only for a non-empty list. With a single question, the next button
        // reads submit at once, because the next task checks that label to decide whether to
        // submit.
        if (arlDBQuestionsList != null) {
            if (arlDBQuestionsList.size() != 0) {
                //max=total size of question
                maxQuestions = arlDBQuestionsList.size();
                if (arlDBQuestionsList.size() == 1) {
                    binding.tvNext.setText(getString(R.string.submit));

                }
            }
        }
        // Walks forward to the first question whose skip flag is not set and shows it. With the
        // flags just cleared this is normally question 0. Each pass also resets answers through
        // resetAnswer before reading.
        while (questionPointer != maxQuestions) {

            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // resetAnswer gets "-1" for site and village, the same values callApi used when it
                // read the master questions.
                HHRegistrationFormTable hhRegistrationFormTable2 = new HHRegistrationFormTable(myDataBase);
                //To Reset Answer
                hhRegistrationFormTable2.resetAnswer(appSession.getUserId(), strProjectId, "-1", "-1", appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0) {
                break;
            }

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHRegistrationFormTable hhRegistrationFormTable2 = new HHRegistrationFormTable(myDataBase);

            // strFormId follows the question being shown, and every later lookup that passes
            // strFormId uses this value.
            strFormId = arlDBQuestionsList.get(questionPointer).formId;
            // Reads the single row again, so its skip flag and answer come from the table rather
            // than from the list loaded above.
            formQuestionDbModel = hhRegistrationFormTable2.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), hhId);

            if (formQuestionDbModel != null) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                LogicModel logicModel = new LogicModel();
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                formQuestionDbModel.logic = logicModel;
            }

            // A skipped question moves the pointer on, and the loop runs again for the next index.
            if (formQuestionDbModel != null && formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;
                continue;
            }

            if (formQuestionDbModel != null) {
                // On the first question the back button is hidden and startDate is stamped once.
                // The empty check keeps a later display of question 0 from moving the start time.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    if (startDate.equalsIgnoreCase("")) {
                        startDate = SomaarthUtils.getCTimeStamp();
                    }
                }

                //to set next question on the layout
                setValueToScreen(formQuestionDbModel, true);
            }
            // The loop always exits after one question that can be shown, or when the row could
            // not be found, in which case nothing appears on screen.
            break;

        }

    }

    /**
     * Get all Values from Database..
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
        // Reads the same working rows as checkValueOfInsertions, but into a fresh list that
        // offlineData turns into the submitted answers.
        List<FormQuestionDbModel> allDataFromDatabase = new ArrayList<>();
        try {
            allDataFromDatabase.addAll(hhRegistrationFormTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId));

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < allDataFromDatabase.size(); i++) {


            // For MultipleFields questions, answer becomes a JSON array of every sub-answer, while
            // answer_view joins only the non-empty ones with commas. Sub-answers "Ram", "" and
            // "40" give answer ["Ram","","40"] and answer_view "Ram,40". Sub-answers are read here
            // with false as the last argument, where checkValueOfInsertions and offlineData pass
            // true.
            if (allDataFromDatabase.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    MultifieldHhRegistionTable multifieldHhRegistionTable = new MultifieldHhRegistionTable(myDataBase);
                    List<FormQuestionDbModel> list = new ArrayList<>();
                    list.addAll(multifieldHhRegistionTable.getAllQuestionAnswerList(appSession.getUserId(), allDataFromDatabase.get(i).questionId, strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), false));

                    List<String> stringList = new ArrayList<>();
                    String temp = "";
                    for (int j = 0; j < list.size(); j++) {
                        stringList.add(list.get(j).getAnswer());
                        if (list.get(j).answer != null && !list.get(j).answer.equalsIgnoreCase("")) {
                            if (temp.equals("")) {
                                temp = list.get(j).answer;
                            } else {
                                temp = temp + "," + list.get(j).answer;
                            }
                        }

                    }
                    allDataFromDatabase.get(i).answer_view = temp;
                    allDataFromDatabase.get(i).answer = new Gson().toJson(stringList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Only field skip patterns are attached; offlineData uses the answers and types, not
            // the logic.
            LogicModel logicModel2 = new LogicModel();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable fieldSkipPatternLogicTable = new FieldSkipPatternTable(myDataBase);
            logicModel2.field_skip_pattern = fieldSkipPatternLogicTable.getFormSkipPattern(appSession.getUserId(), allDataFromDatabase.get(i).formId, allDataFromDatabase.get(i).questionId);
            allDataFromDatabase.get(i).logic = logicModel2;

        }
        return allDataFromDatabase;
    }

    /**
     * Sets the fonts and the header and footer texts.
     */
    private void getIds() {


        // The header, next button, household label and project label use the button font; the key,
        // title and instruction labels use the text font.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHouseHold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));


        // The footer shows the last sync time and the logged-in first name. getFormVersion, which
        // runs later in onCreate, replaces this login text with one that also carries the form
        // version.
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // The household label starts hidden, and nothing shown here makes it visible again.
        binding.tvHouseHold.setVisibility(View.GONE);

    }


    /**
     * Method For get current form version..
     */
    private void getFormVersion() {
        try {


            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
            // Compares the form version stored for this project in the version table with the
            // string saved in preferences under the project id. Equal values get the ok suffix;
            // different values get the update suffix and the colouring below.
            String data = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(data)) {

                binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + data + getString(R.string.ok_));
            } else {
                String firstName = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + data + getString(R.string.update_);
                Spannable spannable = new SpannableString(firstName);
                // Splits the footer on spaces and looks for a token equal to "(UPDATE)", ignoring
                // case. It strips the parentheses and colours the first occurrence of the inner
                // word red. For a token "(Update)", the word "Update" is coloured; if that word
                // also appears earlier in the text, the earlier occurrence is the one coloured.
                String[] split = firstName.split(" ");
                for (int j = 0; j < split.length; j++) {
                    if (split[j].equalsIgnoreCase("(UPDATE)")) {
                        String[] split1 = split[j].split("\\(");
                        String s = split1[1];
                        String[] split2 = s.split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), firstName.indexOf(split2[0]), firstName.indexOf(split2[0]) + split2[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * For convert cdi answer to app accepted answer....answer key to options/answer key on moving during screen..
     * like (for male and female  in cdi male=1 female=2, suppose you have 1 so on screen it will show male)
     *
     * @param answerKey      - all answer key likemale,female
     * @param questionType   - like boolean
     * @param modelArrayList - list of model ..like yes...no..
     */
    private List<String> getFormattedAnswerKey(String answerKey, List<OptionsModel> modelArrayList, String questionType) {
        List<String> strAnsFormattedList = new ArrayList<>();
        // questionType must be non-null because it is lower-cased before the switch; the type is
        // matched without regard to case.
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio": {
                // Choice answers hold several values separated by "§". Each part is trimmed and
                // compared, ignoring case, with each option's trimmed value, and the matching
                // option keys are collected in answer order. Options Yes→1 and No→2 with answer
                // "No§Yes" give ["2","1"]. Options that share a value each add their key.
                if (answerKey.length() > 0) {
                    String[] strAnswerArray = answerKey.split("§");

                    for (int i = 0; i < strAnswerArray.length; i++) {
                        for (int j = 0; j < modelArrayList.size(); j++) {
                            if (strAnswerArray[i].trim().equalsIgnoreCase(modelArrayList.get(j).value.trim())) {
                                strAnsFormattedList.add(modelArrayList.get(j).key);
                            }
                        }
                    }
                    break;
                }

                // an empty answer is matched as a whole
                String[] strAnswerArray = {answerKey};

                for (int i = 0; i < strAnswerArray.length; i++) {
                    for (int j = 0; j < modelArrayList.size(); j++) {
                        if (strAnswerArray[i].trim().equalsIgnoreCase(modelArrayList.get(j).value.trim())) {
                            strAnsFormattedList.add(modelArrayList.get(j).key);
                        }
                    }
                }
                break;
            }

            // Date, time and numeric types ignore the answer and return one fixed placeholder
            // each. skipFields compares against these same strings in its blank-or-unknown branch,
            // so a pattern flagged unknown on such a question always takes that branch's skip
            // path.
            case "date_and_time":
            case "dateandtime": {
                strAnsFormattedList.add("99-99-9999 99:99");
                break;
            }

            case "date": {
                strAnsFormattedList.add("99-99-9999");
                break;
            }

            case "time": {
                strAnsFormattedList.add("99:99");
                break;
            }
            case "integer":
            case "float":
            case "decimal":
            case "numericid": {
                strAnsFormattedList.add("9999999999999999");
                break;
            }

            // Single-value types match the whole answer. When no option matches, the list is
            // empty, and callers that loop over it do nothing.
            case "boolean":
            case "dropdown":
            default: {
                String[] strAnswerArray = {answerKey};

                for (int i = 0; i < strAnswerArray.length; i++) {
                    for (int j = 0; j < modelArrayList.size(); j++) {

                        if (strAnswerArray[i].trim().equalsIgnoreCase(modelArrayList.get(j).value.trim())) {
                            strAnsFormattedList.add(modelArrayList.get(j).key);
                        }
                    }
                }
            }
        }
        return strAnsFormattedList;
    }


    /**
     * The file name joins project, activity, subject, form and user ids with a date suffix in
     * _yyyyMMdd form, under SomaarthUtils.getPath(1). Two recordings made on the same day for the
     * same ids therefore get the same path.
     */
    private String getOutputMediaFile() {
        Date date = new Date();
        String timeStamp = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault()).format(date.getTime());
        return new File(SomaarthUtils.getPath(1) + File.separator + "bckgrd_p_id_" + strProjectId + "_a_id_" + appSession.getActivityId() + "_sub_id_" + appSession.getSubjectId() + "_stk_id_-1_f_id_" + strFormId + "_u_id_" + appSession.getUserId() + timeStamp + ".3gp").getAbsolutePath();
    }

    /**
     * Turns the working rows into the submitted record. Every question becomes an AnswerFormData,
     * and non-empty media answers are also registered in AllAnswerImagesTable. MultipleFields
     * questions get one AnswerForm per sub-question. The list goes to the sync table, to
     * setStakeholderDetail and to the view-details table, and then the working rows are deleted,
     * so the answers live on only in those tables. availabilityStatus comes from submitData and
     * becomes the listing and view-details status.
     */
    private void offlineData(String availabilityStatus) {

        List<AnswerFormData> answerFormData = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        formQuestionDbModelList.addAll(getAllDataFromDatabase());
        if (formQuestionDbModelList.size() > 0) {
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                AnswerFormData answerFormData1 = new AnswerFormData();
                answerFormData1.question_id = formQuestionDbModelList.get(i).questionId;
                answerFormData1.question_answer = formQuestionDbModelList.get(i).answer;
                answerFormData1.question_key = formQuestionDbModelList.get(i).questionKey;
                answerFormData1.question_title = formQuestionDbModelList.get(i).questionTitle;
                answerFormData1.question_type = formQuestionDbModelList.get(i).questionType;

                // Image, video, audio, signature and file answers keep their stored value. When
                // that value is non-empty, it is also recorded in AllAnswerImagesTable with this
                // project, village, household and form, and with null in the last two fields.
                if (formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("image")
                        || formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("video")
                        || formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("audio")
                        || formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("signature")
                        || formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("file")
                ) {
                    answerFormData1.question_answer = formQuestionDbModelList.get(i).answer;

                    if (answerFormData1.question_answer != null && !answerFormData1.question_answer.equalsIgnoreCase("")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                        allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId,
                                strVillageId,
                                hhId,
                                strFormId,
                                formQuestionDbModelList.get(i).questionId,
                                formQuestionDbModelList.get(i).answer, null, null);
                    }

                } else if (formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    // Sub-answers are read with true as the last argument, as in
                    // checkValueOfInsertions. If registering an image, audio or signature
                    // sub-answer throws, its answer falls back to "". Video and file sub-answers
                    // keep the value already assigned.
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MultifieldHhRegistionTable multifieldTable = new MultifieldHhRegistionTable(myDataBase);
                        List<FormQuestionDbModel> formList = new ArrayList<>();
                        formList.addAll(multifieldTable.getAllQuestionAnswerList(appSession.getUserId(),
                                formQuestionDbModelList.get(i).questionId,
                                strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true));

                        if (formList.size() > 0) {
                            for (int j = 0; j < formList.size(); j++) {
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = formList.get(j).questionId;
                                answerForm.question_key = formList.get(j).questionKey;
                                answerForm.question_title = formList.get(j).questionTitle;
                                answerForm.question_type = formList.get(j).questionType;

                                if (answerForm.question_type.equalsIgnoreCase("image")
                                        || answerForm.question_type.equalsIgnoreCase("audio")
                                        || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = formList.get(j).answer;
                                        if (formList.get(j).answer != null && !formList.get(j).answer.equalsIgnoreCase("")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId,
                                                    strVillageId,
                                                    hhId,
                                                    strFormId,
                                                    formList.get(j).questionId,
                                                    formList.get(j).answer, null, null);
                                        }
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = formList.get(j).answer;
                                        if (formList.get(j).answer != null && !formList.get(j).answer.equalsIgnoreCase("")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId,
                                                    strVillageId,
                                                    hhId,
                                                    strFormId,
                                                    formList.get(j).questionId,
                                                    formList.get(j).answer, null, null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    answerForm.question_answer = formList.get(j).answer;
                                answerFormData1.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", formQuestionDbModelList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    answerFormData1.question_answer = formQuestionDbModelList.get(i).answer;

                answerFormData.add(answerFormData1);
            }
        }
        // Data Saved to SyncForm Table For Offline Sync
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        SyncHHRegistrationFormTable syncHHRegistrationFormTable = new SyncHHRegistrationFormTable(myDataBase);
        // The sync row carries the interview start from startDate and the current timestamp in two
        // slots, together with the user, role, language and location ids.
        syncHHRegistrationFormTable.insertToTable(answerFormData,
                appSession.getUserId(),
                strProjectId, strSiteId, strVillageId,
                strFormId,
                SomaarthUtils.getCTimeStamp(), hhId, appSession.getUserLanguageId(), appSession.getRoleId(),startDate, SomaarthUtils.getCTimeStamp());

        //Data Saved to ViewDetails Table For Offline Views
        HHListingModel listingModel = setStakeholderDetail(answerFormData, hhId, availabilityStatus);
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // setStakeholderDetail has already run on answerFormData. For the first three questions
        // with multi-field answers, it rewrote question_answer as key:answer pairs. The
        // view-details rows therefore get that form, while the sync row written above got the
        // unchanged answers.
        HHViewDetailsTable viewTable = new HHViewDetailsTable(myDataBase);
        viewTable.insertToTable(answerFormData, appSession.getUserId(),
                availabilityStatus,
                hhId,
                strFormId,
                strProjectId,
                strSiteId,
                strVillageId,
                appSession.getRoleId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHRegistrationFormTable commonTable = new HHRegistrationFormTable(myDataBase);

        // The working rows are removed after the copies are written, so a later registration
        // starts from a fresh copy made by callApi.
        commonTable.deleteItems(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId);

        // A status of "eligibility" ends with an alert; any other status opens the availability
        // consent fragment. Both paths finish with RESULT_OK and common_result 2.
        if (availabilityStatus.equalsIgnoreCase("eligibility")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {

            Toast.makeText(mContext, R.string.your_data_has_been_saved_and_fill_the_availability_consent, Toast.LENGTH_SHORT).show();
            // The fragment receives the listing uid built in setStakeholderDetail, and its click
            // listener finishes the activity.
            HHAvailabilityStatusFragment fragment = HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId,
                    hhId, listingModel.getUid(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("common_result", 2);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, HHRegistrationFormActivity.class.getSimpleName());

            fragment.show(getSupportFragmentManager(), "Availability Consent");
        }

    }

    /**
     * Stores one answer and marks it answered with "1", or with "0" when the answer is blank after
     * trimming, so "  " counts as unanswered. Both callers pass the session user id in the
     * houseHoldId slot and "1" as the parent question id; strFormId and the language id complete
     * the call.
     */
    private void saveValueOfAnswerInDatabase(String questionId, String houseHoldId, String newAnswerValue, String parentQuestion_id, FormQuestionDbModel formQuestionDbModel) {

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHRegistrationFormTable commonTable = new HHRegistrationFormTable(myDataBase);

        commonTable.submitAnswerByQuestion(houseHoldId,
                questionId,
                newAnswerValue,
                newAnswerValue.trim().length() == 0 ? "0" : "1",
                parentQuestion_id, strFormId, appSession.getUserLanguageId());

    }

    /**
     * Sets the household listing title and the project bar colours. Nothing else here depends on
     * it.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(getString(R.string.household_listing));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
    }

    /**
     * Every listed control uses this activity as its listener, so each id needs a case in onClick.
     * tvQuestionTitle and tvHouseHold fall to the default branch and do nothing.
     */
    private void setListeners() {

        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvHouseHold.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    /**
     * Builds the listing model for this household and records the ids around it: header text from
     * the first answers, a case id one above the village's last one, the household id row, the
     * follow-up form list and the user-defined household id. It returns the model so that
     * offlineData can pass its uid to the availability fragment.
     */
    private HHListingModel setStakeholderDetail(List<AnswerFormData> formList, String hhId, String availability) {
        List<HHListingModel> ids = new ArrayList<>();
        HHListingModel householdDeatil = new HHListingModel();
        householdDeatil.setHhId(this.hhId);
        householdDeatil.setUserId(appSession.getUserId());
        householdDeatil.setProjectId(strProjectId);
        householdDeatil.setSiteId(strSiteId);
        householdDeatil.setVillageId(strVillageId);
        householdDeatil.setIsOffline("1");
        householdDeatil.setStatus(availability);
        // The created time is stored in whole seconds since the epoch.
        householdDeatil.setCreatedAt(String.valueOf(System.currentTimeMillis() / 1000));
        String stHeaderValue = "";
        String definedHouseholdId = "";
        for (int i = 0; i < formList.size(); i++) {

            // Question 24707 holds the user-defined household id
            if (formList.get(i).question_id.equalsIgnoreCase("24707") && formList.get(i).question_answer != null) {
                // The answer is trimmed. The value stays "" when that question is absent or
                // unanswered, and "" is still written to HHUserDefineHouseholdIdTable at the end.
                definedHouseholdId = formList.get(i).question_answer.trim();
            }
            if (formList.get(i).question_answer != null && formList.get(i).question_answer.length() > 0) {
                // Only the first three answers make up the header
                if (i < 3) {

                    // In the header, a multi-field answer is replaced by key:answer pairs joined
                    // with commas: sub-questions K1 and K2 answered "Ram" and "40" give
                    // "K1:Ram,K2:40". This rewrites the shared AnswerFormData that offlineData
                    // later passes to the view-details table.
                    if (formList.get(i).multifield_answer != null && formList.get(i).multifield_answer.size() > 0) {
                        formList.get(i).question_answer = "";
                        for (AnswerForm form : formList.get(i).multifield_answer) {
                            if (formList.get(i).question_answer.equalsIgnoreCase(""))
                                formList.get(i).question_answer = form.question_key + ":" + form.question_answer;
                            else
                                formList.get(i).question_answer = formList.get(i).question_answer + "," + form.question_key + ":" + form.question_answer;
                        }
                    }
                    // Each header answer ends with a newline, so three answered header questions
                    // give three lines. An unanswered question among the first three adds nothing,
                    // which gives fewer lines rather than blank ones.
                    stHeaderValue += formList.get(i).question_answer + "\n";
                    householdDeatil.setHeaderValue(stHeaderValue);
                }
            } else {
                stHeaderValue += "";
                householdDeatil.setHeaderValue(stHeaderValue);
            }
        }
        String casId = "";
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHVillageTable villageTable = new HHVillageTable(myDataBase);
            // The village's last case id. A failure leaves casId "", and numbering then starts at
            // 1.
            casId = villageTable.getCaseId(appSession.getUserId(), strVillageId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HHListingModel.HHIds idslist = new HHListingModel.HHIds();
            if (casId != null && !casId.equalsIgnoreCase("")) {
                idslist.setCreatedOn(SomaarthUtils.getCTimeStamp());
                idslist.setUserId(appSession.getUserId());
                idslist.setRoleId(appSession.getRoleId());
                idslist.setHhId(this.hhId);
                idslist.setVillageId(strVillageId);
                // The next case id is the last one plus one, and the uid joins user, site, village
                // and case id with dashes. User u, site s, village v and last case "7" give case
                // "8" and uid "u-s-v-8". A non-numeric stored value throws here; the outer catch
                // then skips the id rows, and the model gets no uid.
                idslist.setCaseId((String.valueOf(Integer.parseInt(casId.trim()) + 1)));
                idslist.setCombinationId(appSession.getUserId() + "-" + strSiteId + "-" + strVillageId + "-" + idslist.getCaseId());
            } else {
                idslist.setCreatedOn(SomaarthUtils.getCTimeStamp());
                idslist.setUserId(appSession.getUserId());
                idslist.setRoleId(appSession.getRoleId());
                idslist.setHhId(this.hhId);
                idslist.setVillageId(strVillageId);
                // The first household registered in a village gets case id "1".
                idslist.setCaseId("1");
                idslist.setCombinationId(appSession.getUserId() + "-" + strSiteId + "-" + strVillageId + "-" + "1");
            }
            householdDeatil.setUid(idslist.getCombinationId());

            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHVillageTable villageTable = new HHVillageTable(myDataBase);
                // Stores the new case id as the village's last one, so the next registration
                // counts up from it.
                villageTable.updateLastCaseId(appSession.getUserId(), strVillageId, idslist.getCaseId());

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHIdsTable hhIdsTable = new HHIdsTable(myDataBase);
                hhIdsTable.insertToTable(idslist);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ids.add(householdDeatil);
        // The listing row is inserted whatever the value of availability.
        if (availability.equalsIgnoreCase("1")) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHListingTable listingTable = new HHListingTable(myDataBase);
                listingTable.insertToTable(householdDeatil);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHListingTable listingTable = new HHListingTable(myDataBase);
                listingTable.insertToTable(householdDeatil);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        HHCommonFormListTable table = new HHCommonFormListTable(myDataBase);
        List<HHCommonFormListModel> lst;

        // The project's follow-up forms are copied for this household, site and village with
        // formStatus "0". Nothing is written when the project has none.
        lst = table.getAllList(appSession.getUserId(), strProjectId, "-1");
        List<HHCommonFormListModel> hhCommonFormListModels = new ArrayList<>();
        if (lst != null) {
            for (HHCommonFormListModel hsCommon : lst) {
                hsCommon.hhId = this.hhId;
                hsCommon.siteId = strSiteId;
                hsCommon.villageId = strVillageId;
                hsCommon.formStatus = "0";
                hhCommonFormListModels.add(hsCommon);
            }
        }
        if (hhCommonFormListModels.size() > 0) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new HHCommonFormListTable(myDataBase).insertToTable(hhCommonFormListModels, appSession.getUserId(), 0);
        }

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHUserDefineHouseholdIdTable table1 = new HHUserDefineHouseholdIdTable(myDataBase);
        table1.insertToTable(appSession.getUserId(), strProjectId, strSiteId, strVillageId, definedHouseholdId, this.hhId);

        return householdDeatil;
    }


    /**
     * Fills the question area: background by type, title, question image, instruction text and
     * image, and the add-more buttons. With isAddMore true it then calls setView with false, which
     * replaces the answer view. With false the caller builds the answer views itself, as the tasks
     * do when they rebuild saved add-more answers.
     */
    private void setValueToScreen(final FormQuestionDbModel formQuestionDbModel, boolean isAddMore) {

        binding.tvQuesKey.setVisibility(View.GONE);

        // SET BACKGROUND COLOUR ---> BISQUE AND WHITE
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
            // Label questions get the bisque background; every other type gets the white one.
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // SET TEXT WITH DRAWABLE IMAGES
        if (formQuestionDbModel.questionId.equalsIgnoreCase("3065")) {
            // For this one question id, each space-separated token equal to "mother?" (ignoring
            // case) has the word before the question mark made red and bold, at its first
            // occurrence in the title. Other titles skip this step.
            String question = String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", "");
            Spannable spanText = new SpannableString(question);
            String[] words = question.split(" ");
            for (int i = 0; i < words.length; i++) {
                if (words[i].equalsIgnoreCase("mother?")) {
                    String[] parts = words[i].split("\\?");
                    String word1 = parts[0];
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), question.indexOf(word1), question.indexOf(word1) + word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), question.indexOf(word1), question.indexOf(word1) + word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            binding.tvQuestionTitle.setText(spanText);
        } else {
            // When CommonUtils.getDrawable returns a drawable for the title, an image span is
            // placed over firstString followed by secondString. It sits on the last character of
            // CommonUtils.firstString, or on the first character when that string is empty.
            // Otherwise the title is HTML-decoded with double blank lines removed.
            if (CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle) != null) {
                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle));
                SpannableString spanString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                if (CommonUtils.firstString.length() > 0) {
                    spanString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                binding.tvQuestionTitle.setText(spanString.toString().trim());
            } else {
                binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
            }
        }
        // Question images are looked up by name in AllDownloadedImageTable and loaded from local
        // storage with Picasso. A failed lookup is printed, and the image view is left as it was.
        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {
                // GET QUESTION DOWNLOADED IMAGE BY SPECIFIC IMAGE NAME -FROM DB [ALL Downloaded Images]
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                String localImage = new AllDownloadedImageTable(mContext, myDataBase).getLocalImage(formQuestionDbModel.questionImage);
                Picasso.with(mContext).load("file://" + localImage).into(binding.ivQuestionImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // INSTRUCTION TEXT DISPLAY ON SCREEN
        if (formQuestionDbModel.helptext != null) {
            // Instruction text gets the same drawable or HTML handling as the title. When there is
            // no text, both instruction labels are hidden.
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction));
                    SpannableString spanString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spanString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    binding.tvInstruction.setText(spanString.toString().trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // The file check runs after the text check and sets tvInst visibility again. A
            // question with instruction text but no instruction file therefore ends with tvInst
            // hidden.
            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    // GET DOWNLOADED IMAGE BY SPECIFIC IMAGE NAME
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String localImage = new AllDownloadedImageTable(mContext, myDataBase).getLocalImage(formQuestionDbModel.helptext.instruction_file);
                    Picasso.with(mContext).load("file://" + localImage).into(binding.ivInstructionImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }


        //        for add more and less
        if (formQuestionDbModel.multiple_answers != null && formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
            // The add and remove buttons appear only when multiple_answers is "1".
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (isAddMore) {
            setView(formQuestionDbModel, false);
        }
    }

    /**
     * Builds the answer view for a question through GetViewOnType. With isAddMore true, the new
     * view goes below the existing ones with a 10-pixel top margin and is remembered in
     * addMoreResponse; otherwise llAnswer is cleared first. For MultipleFields questions it also
     * rebuilds llMultiField with one block per sub-question and refreshes arlDBMultiAnswerList.
     */
    private void setView(FormQuestionDbModel formQuestionDbModel, boolean isAddMore) {
        // Numbers the sub-question views. View ids are count plus 1000, so the first
        // sub-question's view gets 1001.
        int count = 0;
        try {

            validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, formQuestionDbModel);

            viewGroup = getViewOnType.getView(formQuestionDbModel);

            if (isAddMore) {
                // Only appended views get the top margin; a replacing view keeps the layout params
                // GetViewOnType gave it.
                LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                valueLp.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(valueLp);
                addMoreResponse.add(viewGroup);
            } else
                binding.llAnswer.removeAllViews();

            // The new view is added last, so extra add-more views appear below the first answer
            // view in tap order.
            binding.llAnswer.addView(viewGroup);

            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                // The sub-question area is emptied and rebuilt on every call for a MultipleFields
                // question.
                binding.llMultiField.removeAllViews();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                MultifieldHhRegistionTable table = new MultifieldHhRegistionTable(myDataBase);
                if (arlDBMultiQuestionsList.size() > 0) arlDBMultiQuestionsList.clear();
                // Loads the sub-questions with their stored answers, using true as the last
                // argument; each then gets its field skip pattern attached below.
                arlDBMultiQuestionsList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId, strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true));

                // LOGIC ADD IN QUESTIONS
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable FieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    List<FieldSkipPatternModel> skip_logic = FieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBMultiQuestionsList.get(i).formId, arlDBMultiQuestionsList.get(i).questionId);

                    LogicModel logicModel = new LogicModel();
                    logicModel.field_skip_pattern = skip_logic;
                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                // A new list is assigned rather than clearing the old one, so any reference taken
                // earlier still sees the previous entries.
                arlDBMultiAnswerList = new ArrayList<>();


                for (FormQuestionDbModel item : arlDBMultiQuestionsList) {

                    count += 1;

                    // Each sub-question adds five children in this order: title, question image,
                    // help text, instruction image and answer view. ivSubMore relies on that count
                    // of five when it removes one block.
                    TextView textView = new TextView(mContext);
                    TextView tvHelp = new TextView(mContext);
                    ImageView imageView = new ImageView(mContext);
                    ImageView imageViewInst = new ImageView(mContext);


                    String question;
                    if (CommonUtils.getDrawable(this, item.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, item.questionTitle));
                        SpannableString spanString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spanString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spanString.setSpan(imageSpan, 0, 1, 0);
                        }
                        question = spanString.toString().trim();
                    } else {
                        question = String.valueOf(Html.fromHtml(item.questionTitle)).replaceAll("\n\n", "");
                    }
                    textView.setText(question);
                    textView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    if (item.questionImage != null && item.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            // GET DOWNLOADED IMAGE BY SPECIFIC IMAGE NAME -FROM DB [ALL Downloaded Images]
                            String localImage = new AllDownloadedImageTable(mContext, myDataBase).getLocalImage(item.questionImage);
                            Picasso.with(mContext).load("file://" + localImage).into(imageView);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (item.helptext != null) {
                        if (item.helptext.instruction != null && item.helptext.instruction.length() > 0) {
                            String instruction;
                            if (CommonUtils.getDrawable(this, item.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, item.helptext.instruction));
                                SpannableString spanString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spanString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spanString.setSpan(imageSpan, 0, 1, 0);
                                }
                                instruction = spanString.toString().trim();
                            } else {
                                instruction = Html.fromHtml(item.helptext.instruction).toString().trim();
                            }
                            tvHelp.setText(instruction);
                        }

                        if (item.helptext.instruction_file != null && item.helptext.instruction_file.length() > 0) {
                            try {
                                // GET DOWNLOADED IMAGE BY SPECIFIC IMAGE NAME
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                String localImage = new AllDownloadedImageTable(mContext, myDataBase).getLocalImage(item.helptext.instruction_file);
                                Picasso.with(mContext).load("file://" + localImage).into(imageViewInst);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }


                    // Each sub-question gets its own validator and view. The last validator built
                    // stays in the field, which is why the next task passes each sub-question's
                    // view and model explicitly.
                    validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, item);
                    viewGroup = getViewOnType.getView(item);
                    // The id lets the next task find this view with findViewById, and lets the
                    // rebuild code match children by getId.
                    viewGroup.setId(count + 1000);
                    textView.setTextSize(15);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    tvHelp.setTextSize(15);
                    tvHelp.setLayoutParams(layoutParams);

                    //Add to ViewGroup
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The answer view gets a 30-pixel bottom margin; the title and help text share
                    // a 15-pixel top margin.
                    layoutParams.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(layoutParams);

                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(imageView);
                    binding.llMultiField.addView(tvHelp);

                    binding.llMultiField.addView(imageViewInst);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel data = new FormAnswerDbModel();
                    // viewId is the id as a string with any minus sign dropped, so 1001 stays
                    // "1001".
                    data.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    data.questionData = item;
                    data.multiFieldId = formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(data);

                    if (isAddMore) {
                        // skipped only when every stored answer already belongs to this multi field
                        boolean isAdded = true;
                        // With an empty list, the entry is always added. If the list holds only
                        // entries of parent A and the view is built for A, nothing is added; a
                        // single entry from parent B makes every new entry of A get added.
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel tempData : tempDBMultiAnswerList) {
                                if (!tempData.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    isAdded = false;
                                }
                            }
                            if (!isAdded)
                                tempDBMultiAnswerList.add(data);
                        } else {
                            tempDBMultiAnswerList.add(data);
                        }
                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            CommonUtils.showAlert(this, "" + e.toString());
        }
    }

    /**
     * Prepares the answer or labels of the question about to be shown from its settings: title and
     * option token replacement, autofill, and then, by type, a level name, a month calculation, a
     * score total, a dynamic query, a calculated field, an equation result or a relational key. It
     * writes only into the model. The next task calls it just before setValueToScreen, so the view
     * shows the computed answer.
     */
    private void settingFunction(FormQuestionDbModel mFormQuestionDbModel) {
        // This local shadows the field and serves only as a loop index in option replacement; the
        // integer branch below reads the field through this.questionPointer.
        int questionPointer = 0;
        if (!TextUtils.isEmpty(mFormQuestionDbModel.replacement_setting) && mFormQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                replacementAutoFillModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception mE) {
                mE.printStackTrace();
            }
            if (replacementAutoFillModel != null) {
                String getAnswer = "";
                // Only "Household Listing Form" sources are looked up; any other type leaves the
                // answer empty, so no replacement is made.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), hhId);
                }
                if (mFormQuestionDbModel.title_replacement != null && mFormQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(getAnswer)) {
                    // replace_token is used as a regular expression. A title "Age of #name#?" with
                    // token "#name#" and answer "Ravi" becomes "Age of Ravi?".
                    mFormQuestionDbModel.questionTitle = mFormQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, getAnswer);
                }

                if (mFormQuestionDbModel.option_replacement != null && mFormQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(getAnswer)) {
                    List<OptionsModel> arlOptionList = new ArrayList<OptionsModel>();
                    // Options are edited in place, keys and values alike; the list is then cleared
                    // and refilled with the same objects.
                    if (mFormQuestionDbModel.options.size() > 0) {
                        for (questionPointer = 0; questionPointer < mFormQuestionDbModel.options.size(); questionPointer++) {
                            OptionsModel lstOptionsModels = mFormQuestionDbModel.options.get(questionPointer);
                            lstOptionsModels.value = lstOptionsModels.value.replaceAll(replacementAutoFillModel.replace_token, getAnswer);
                            lstOptionsModels.key = lstOptionsModels.key.replaceAll(replacementAutoFillModel.replace_token, getAnswer);
                            arlOptionList.add(lstOptionsModels);
                        }
                        mFormQuestionDbModel.options.clear();
                        mFormQuestionDbModel.options.addAll(arlOptionList);
                    }

                }
            }
        }

        if (!TextUtils.isEmpty(mFormQuestionDbModel.autofill_setting) && mFormQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillQuestionModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                autoFillQuestionModel = new AutoFillQuestionTable(myDataBase).getAutoFillData(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            if (autoFillQuestionModel != null) {
                String getAnswer = "";
                if (autoFillQuestionModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), autoFillQuestionModel.reference_question_id, autoFillQuestionModel.reference_form_id, appSession.getUserLanguageId(), hhId);
                }

                // Autofill replaces the answer only when the source answer is non-empty; otherwise
                // the stored answer stays.
                if (!TextUtils.isEmpty(getAnswer)) {
                    mFormQuestionDbModel.answer = getAnswer;
                }
            }
        }

        if (mFormQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> lstLevelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                lstLevelList.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), mFormQuestionDbModel.formId));
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            // Each level row with a non-empty source answer adds "true" followed by its operator
            // when the answer equals option_answer (ignoring case), and "false" otherwise. A
            // matching "Yes" row with operator "AND" and a non-matching "No" row give
            // ["true","AND","false"].
            List<String> arlEquationList = new ArrayList<>();
            if (lstLevelList.size() > 0) {
                for (LevelModel cLevelModel : lstLevelList) {
                    String getAnswer = "";
                    if (cLevelModel.form_type.equalsIgnoreCase("Household Listing Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        getAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), cLevelModel.question_id, cLevelModel.form_id, appSession.getUserLanguageId(), hhId);
                    }

                    if (!TextUtils.isEmpty(getAnswer)) {
                        if (getAnswer.equalsIgnoreCase(cLevelModel.option_answer.trim())) {
                            arlEquationList.add("true");
                            if (!TextUtils.isEmpty(cLevelModel.operator)) {
                                arlEquationList.add(cLevelModel.operator.toString().trim());
                            }
                        } else {
                            arlEquationList.add("false");
                        }
                    }
                }

                try {
                    if (arlEquationList.size() > 0) {
                        // CommonUtils.getLevelCal reduces the list to one boolean; true takes the
                        // level_name of the first level row, not of the row that matched.
                        boolean isLevel = CommonUtils.getLevelCal(arlEquationList);
                        if (isLevel) {
                            mFormQuestionDbModel.answer = lstLevelList.get(0).level_name;
                        } else {
                            // A false result, or any exception from the evaluation, gives "No
                            // level."; with no usable rows, the answer is left unchanged.
                            mFormQuestionDbModel.answer = "No level.";
                        }
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                    mFormQuestionDbModel.answer = "No level.";
                }

            }
        } else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("integer")) {
            String getAgeInFormate = "";
            // Month calculation applies to the integer question at the field questionPointer,
            // which the next task has already moved to the question being prepared. Only
            // "responce_based" rows are evaluated, and each row overwrites getAgeInFormate, so the
            // last row decides.
            if (arlDBQuestionsList.get(this.questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(this.questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(this.questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                List<MonthCalculationModel> arlMonthCalculationList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(this.questionPointer).questionId);
                if (arlMonthCalculationList != null && arlMonthCalculationList.size() > 0) {
                    for (MonthCalculationModel cMonthCalculationModel : arlMonthCalculationList) {
                        String getFirstQuestionAnswer = "", getSecondQuestionAnswer = "";
                        if (cMonthCalculationModel.eligiblity_setting_type != null && cMonthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                            if (cMonthCalculationModel.first_form_type.equalsIgnoreCase("Household Listing Form")) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                getFirstQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), cMonthCalculationModel.first_question_id, cMonthCalculationModel.first_form_id, appSession.getUserLanguageId(), hhId);
                            }

                            // the computed value replaces the first answer and is formatted below
                            if (cMonthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || cMonthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || cMonthCalculationModel.applied_function.equalsIgnoreCase("addition") || cMonthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || cMonthCalculationModel.applied_function.equalsIgnoreCase("devide") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                // The second answer is read only from a "Household Listing Form"
                                // source; otherwise it stays "" and the fallback branch below
                                // runs.
                                if (cMonthCalculationModel.second_form_type.equalsIgnoreCase("Household Listing Form")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    getSecondQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), cMonthCalculationModel.second_question_id, cMonthCalculationModel.second_form_id, appSession.getUserLanguageId(), hhId);
                                }
                                // With both answers usable, the function is applied, and
                                // arithmetic puts the second answer first. First "3" and second
                                // "10" give 7 for subtraction, 13 for addition, 30 for
                                // multiplication and 3 for devide, which uses integer division. A
                                // first answer of "0" with devide throws ArithmeticException to
                                // the caller.
                                if (!getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                                    if (cMonthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) - Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) + Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) * Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) / Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    }
                                } else if (!getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                                    // date based functions fall back to the current date
                                    if (cMonthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        // In this fallback, the date functions use the current
                                        // time as the second date. The arithmetic functions still
                                        // parse the second answer, so an empty second answer
                                        // throws NumberFormatException to the caller.
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) - Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) + Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) * Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) / Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    }
                                }
                            }

                            // Functions outside the list convert the first answer with
                            // CommonUtils.getTotalMonthTimestamp. A first answer still equal to
                            // the date placeholder gives "0". Otherwise every dash is removed, so
                            // a date_diff result of "-3" is stored as "3".
                            if (!(cMonthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || cMonthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || cMonthCalculationModel.applied_function.equalsIgnoreCase("addition") || cMonthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || cMonthCalculationModel.applied_function.equalsIgnoreCase("devide") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_month"))) {
                                getAgeInFormate = String.valueOf(CommonUtils.getTotalMonthTimestamp(getFirstQuestionAnswer));
                            } else if (getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                                getAgeInFormate = "0";
                            } else {
                                getAgeInFormate = getFirstQuestionAnswer.replace("-", "");
                            }
                        } else {
                            getAgeInFormate = "";
                        }
                    }
                }
            }

            // An empty result clears the answer instead of keeping the stored one.
            if (!getAgeInFormate.equalsIgnoreCase("")) {
                mFormQuestionDbModel.answer = String.valueOf(getAgeInFormate);
            } else {
                mFormQuestionDbModel.answer = "";
            }

        } else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            int totalScore = 0;
            List<FormQuestionDbModel> arlDBQuestionList = new ArrayList<>();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            arlDBQuestionList.addAll(new HHRegistrationFormTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true, "score_based_setting", mFormQuestionDbModel.score_preference));
            for (FormQuestionDbModel mDBQuestionsModel : arlDBQuestionList) {
                if (mDBQuestionsModel.options != null && mDBQuestionsModel.options.size() > 0 && !TextUtils.isEmpty(mDBQuestionsModel.answer)) {
                    String strAnswer[] = mDBQuestionsModel.answer.split("\u00a7");
                    if (strAnswer.length > 0) {
                        for (String element : strAnswer) {
                            for (OptionsModel mOptionsModel : mDBQuestionsModel.options) {
                                if (element.equalsIgnoreCase(mOptionsModel.value) && !TextUtils.isEmpty(mOptionsModel.score)) {
                                    totalScore += Integer.parseInt(mOptionsModel.score);
                                }
                            }
                        }
                    } else {
                        for (OptionsModel mOptionsModel : mDBQuestionsModel.options) {
                            if (mDBQuestionsModel.answer.equalsIgnoreCase(mOptionsModel.value) && !TextUtils.isEmpty(mOptionsModel.score)) {
                                totalScore += Integer.parseInt(mOptionsModel.score);
                            }
                        }
                    }
                }
            }
            mFormQuestionDbModel.answer = String.valueOf(totalScore);
        } else if (!TextUtils.isEmpty(mFormQuestionDbModel.dynamic_query) && mFormQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel mDynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                mDynamicQueryModel = new DynamicQuerySettingTable(myDataBase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            String getFirstQuestionAnswer = "", getSecondQuestionAnswer = "", mResult = "";
            // With no from_form_type, both answers stay "" and each function below decides on that
            // empty input.
            if (mDynamicQueryModel.from_form_type != null) {
                if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getFirstQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), hhId);
                }
            }

            if (mDynamicQueryModel.from_form_type != null && mDynamicQueryModel.to_form_type != null) {
                if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getSecondQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), hhId);
                }
            }

            // without usable answers the current answer is left unchanged
            if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both answers non-null and not the date placeholder before
                // DynamicCalculationForFormUtil.getDateBetweenDates is called.
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getDateBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    // For age and age_in_year, an unusable second date is replaced with the
                    // current time as a string of epoch milliseconds. This happens even when the
                    // first answer is also unusable, so these two always compute a result.
                    getSecondQuestionAnswer = String.valueOf(System.currentTimeMillis());
                    mResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getYearFromDate(getFirstQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getMonthFromDate(getFirstQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getDayFromDate(getFirstQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // age_in_month and age_in_days fall back to the current time only when the first
                // answer is usable; otherwise they return without touching the answer.
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    getSecondQuestionAnswer = String.valueOf(System.currentTimeMillis());
                    mResult = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    getSecondQuestionAnswer = String.valueOf(System.currentTimeMillis());
                    mResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                }

            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    getSecondQuestionAnswer = String.valueOf(System.currentTimeMillis());
                    mResult = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    return;
                }
            } else {
                return;
            }

            mFormQuestionDbModel.answer = mResult;
        } else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            int getresult = 0;
            String getDateResult = "";
            List<CalculatedModel> lstCalculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                lstCalculatedModelList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionDbModel.questionId));
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            for (CalculatedModel mCalculatedModel : lstCalculatedModelList) {
                String getFirstQuestionAnswer = "";
                if (mCalculatedModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getFirstQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mCalculatedModel.cal_question_id, appSession.getUserLanguageId());
                }
                if (mCalculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    getDateResult = DynamicCalculationForFormUtil.calculateCalendar(getDateResult, mCalculatedModel.operator, getFirstQuestionAnswer, mCalculatedModel.value_to_be_added);
                } else {
                    getresult = DynamicCalculationForFormUtil.calculateMath(getresult, mCalculatedModel.operator, getFirstQuestionAnswer, mCalculatedModel.value_to_be_added);
                }
            }

            // A non-empty date result wins; otherwise the integer total is used, which is "0" when
            // there are no rows.
            mFormQuestionDbModel.answer = (TextUtils.isEmpty(getDateResult)) ? String.valueOf(getresult) : getDateResult.trim();
        } else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            String equation = mFormQuestionDbModel.equation;
            Pattern regex = Pattern.compile("Q_\\w+");
            Matcher matcher = regex.matcher(equation);
            while (matcher.find()) {
                String savedWord = matcher.group();
                String getQuestionId = savedWord.replace("Q_", "");
                String getQuestionAnswer = "";
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                getQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), getQuestionId, strFormId, appSession.getUserLanguageId(), hhId);
                if (getQuestionAnswer != null && !getQuestionAnswer.equalsIgnoreCase("")) {
                    // Every whole occurrence of the token is substituted, so Q_1 leaves Q_12
                    // alone.
                    equation = equation.replaceAll(Pattern.quote("Q_" + getQuestionId) + "\\b", Matcher.quoteReplacement(getQuestionAnswer));
                }
            }
            String getResult = String.valueOf(EvaluateString.evaluate(equation));
            mFormQuestionDbModel.answer = getResult;
        } else if (mFormQuestionDbModel.relational_field != null && mFormQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                replacementAutoFillModel = new RelationQuestionTable(myDataBase).getTitleReplaceMentDetails(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            String getAnswer = "";
            if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // The source answer comes from the three-argument getAnswerOfQuestionId, which
                // takes no form or household id; other form types leave it "", which can only
                // match an option with an empty value.
                getAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());
            }

            // The search stops at the referenced question whether or not one of its options
            // matched.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel cOptionsModel : arlDBQuestionsList.get(i).options) {
                            if (getAnswer.equalsIgnoreCase(cOptionsModel.value)) {
                                mFormQuestionDbModel.relationalDummyAnswer = cOptionsModel.key;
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
     * Applies or reverts field skip patterns for one answer. keyId is the answer, and key and
     * answerText go straight to updateSkipQuestion (callers pass the form id and the language id).
     * value true applies skips and false reverts them; associateAnswerLists maps answer values to
     * option keys. A skip is set only on a question that nothing skips yet, and a revert clears
     * only skips whose source is the pattern's own question, so two patterns targeting one
     * question do not undo each other.
     */
    private void skipFields(String keyId, List<FieldSkipPatternModel> fieldSkipList, String key, String answerText, boolean value, List<OptionsModel> associateAnswerLists) {
        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipList) {//Traversing Skip Field questions

            // The answer is converted with the pattern's question_type, so choice answers become
            // option keys and date, time and numeric answers become fixed placeholders before
            // comparison.
            for (String strAnswer : getFormattedAnswerKey(keyId, associateAnswerLists, fieldSkipPatternModel.question_type)) {//Getting Formatted AnswerKey

                if (fieldSkipPatternModel.is_unknown == null || fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {//Skip pattern
                    for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {

                        // A pattern fires when a formatted key equals one of its responses,
                        // ignoring case. With responses ["2"], skip_questions "10,11" and answer
                        // "No" mapped to key "2", questions 10 and 11 are marked skipped with the
                        // pattern's question as source. Ids are split on commas without trimming.
                        if (strAnswer.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {
                            String skipQuestionIds = fieldSkipPatternModel.skip_questions;
                            String[] arrSkipQuestionIds = skipQuestionIds.split(",");

                            for (int k = 0; k < arrSkipQuestionIds.length; k++) {

                                if (value) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
                                    String fromQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestionIds[k]);
                                    // A null or empty source id means no question skips the target
                                    // yet; only then is this pattern's question recorded as the
                                    // source.
                                    if (fromQuestionId == null || fromQuestionId.equalsIgnoreCase("")) {//Only when no question skips it yet
                                        table.updateSkipQuestion(appSession.getUserId(), arrSkipQuestionIds[k], key, answerText, 1, fieldSkipPatternModel.question_id, hhId);//Here value 1 is true : means to skip
                                    }
                                } else {//False : Means no skip
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
                                    // Reverting goes through the same pattern and response match
                                    // as applying, so only targets that this answer's value would
                                    // have skipped are cleared.
                                    String fromQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestionIds[k]);
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(fromQuestionId)) {//Only revert skips set by this question
                                        table.updateSkipQuestion(appSession.getUserId(), arrSkipQuestionIds[k], key, answerText, 0, "", hhId);//Here value 0 is false : means no skip
                                    }
                                }

                            }
                        }
                    }
                } else {//Skip blank or unknown
                    String skipQuestionIds = fieldSkipPatternModel.skip_questions;
                    String[] arrSkipQuestionIds = skipQuestionIds.split(",");
                    for (int k = 0; k < arrSkipQuestionIds.length; k++) {

                        // Patterns flagged as unknown skip their targets when the formatted key is
                        // one of the placeholders made by getFormattedAnswerKey, and otherwise
                        // revert the skips they set; the pattern's responses are not consulted in
                        // this branch.
                        if (strAnswer.equalsIgnoreCase("9999999999999999") || strAnswer.equalsIgnoreCase("99-99-9999") || strAnswer.equalsIgnoreCase("99:99") || strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
                            String fromQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestionIds[k]);
                            if (fromQuestionId == null || fromQuestionId.equalsIgnoreCase("")) {//Only when no question skips it yet
                                table.updateSkipQuestion(appSession.getUserId(), arrSkipQuestionIds[k], key, answerText, 1, fieldSkipPatternModel.question_id, hhId);//Here value 1 is true : means to skip
                            }

                        } else {//Reverting Operation
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);

                            String fromQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestionIds[k]);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(fromQuestionId)) {//Only revert skips set by this question
                                table.updateSkipQuestion(appSession.getUserId(), arrSkipQuestionIds[k], key, answerText, 0, "", hhId);//Here value 0 is false : means no skip
                            }

                        }
                    }
                }
            }
        }
    }
    /**
     * With record permission, the audio is set up for a 3GPP file with AAC encoding at a fresh
     * path. Without permission, only the request is made, and nothing shown here starts recording
     * after it is granted.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission((Activity) mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
            // Any running recorder is stopped and released first, so only one recorder holds the
            // microphone.
            stopRecoding();
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission((Activity) mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE), AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }
    }

    /**
     * prepare must come before start. A failure in either is printed and the recorder stays
     * assigned, so the next stopRecoding still releases it.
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
     * stop throws when the recorder never started or captured nothing, so it has its own catch;
     * reset and release still run afterwards. The field is set to null so that a later start
     * builds a new recorder and onDestroy finds nothing left to release.
     */
    private void stopRecoding() {
        try {
            if (myAudioRecorder != null) {
                try {
                    myAudioRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before saving, in a dialog that tapping outside does not dismiss. OK
     * passes the status on to offlineData. Cancel moves questionPointer back from maxQuestions to
     * the last question and re-enables next, so the user can press next again to submit.
     */
    private void submitData(final String status) {
        CommonUtils.hide_keyboard((Activity) mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.msg_submition));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before offlineData runs, and offlineData then opens its
                // own alert or fragment.
                dialog.dismiss();
                offlineData(status);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Undoes the step past the last question that the next task made before asking.
                questionPointer--;
                binding.tvNext.setEnabled(true);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends a broadcast with action "interact_user"; onEventMainThread, which reacts to an
     * EventBus string with the same text, asks for the password again.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Each id is set only when its extra is present; an absent extra leaves the field null, and
     * later table calls receive null.
     */
    public void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("hh_site_id") != null) {
            strSiteId = getIntent().getStringExtra("hh_site_id");
        }
        if (getIntent().getStringExtra("hh_village_id") != null) {
            strVillageId = getIntent().getStringExtra("hh_village_id");
        }
    }

    /**
     * Coordinates are kept in AppSession as strings.
     */
    @Override
    public void gotLocation(Location location) {
        appSession.setLongitude(String.valueOf(location.getLongitude()));
        appSession.setLatitude(String.valueOf(location.getLatitude()));
    }

    /**
     * Only RESULT_OK results are handled. Picture, video, file and barcode results go to the
     * matching view helper together with the view group that GetViewOnType currently has selected,
     * so each result lands in the answer view it was launched from. Request 103, or any other
     * result carrying common_result 1, finishes this activity with common_result 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request codes 1, 2 and 3 all go to PictureView, which sorts them out itself.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());

            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == REQUEST_CAMERA) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 103) {
                int intValue = data.getIntExtra("common_result", 0);
                Log.e(TAG, "intValue 1 : " + intValue);

                Intent intent = new Intent();
                intent.putExtra("common_result", 2);
                setResult(RESULT_OK, intent);
                finish();
            } else if (data != null && data.getIntExtra("common_result", 0) == 1) {
                int intValue = data.getIntExtra("common_result", 0);
                Log.e(TAG, "intValue 1 : " + intValue);

                Intent intent = new Intent();
                intent.putExtra("common_result", 2);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * super.onBackPressed runs first and finishes the activity; the working rows of this household
     * are then deleted, so an abandoned registration leaves no draft behind.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
            table.deleteItems(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every control registered in setListeners; ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back arrow also discards the working rows before finishing, like the
            // system back key.
            case R.id.iv_back:
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
                table.deleteItems(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId);

                // Finishing without setResult leaves the caller with the default cancelled result.
                finish();
                break;
            case R.id.iv_view:

                // The preview needs at least one earlier question, and receives the loaded list
                // and the pointer.
                if (questionPointer > 0)
                    PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strSiteId, strVillageId, strFormId, "Household Listing Form", "Household Listing Form", hhId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                else
                    CommonUtils.showAlert((Activity) mContext, getString(R.string.no_previous_question));
                break;
            case R.id.tvNext:
                // The button stays disabled until AsyncTaskNextQuestion enables it again, so
                // repeated taps cannot advance twice.
                binding.tvNext.setEnabled(false);
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.ivAddMore:
                ViewGroup parent = null;
                // After a question's add-more answers have been saved, the limit counts rebuilt
                // views: with multiple_number_answer "3" and three rebuilt views,
                // addMoreResponse.size() minus one is 2, which reaches the limit of 2. Otherwise
                // countMoreResponse is checked and raised. A non-numeric multiple_number_answer
                // throws NumberFormatException.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    if (addMoreResponse.size() - 1 >= Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {// Maximum addMore is multiple answer
                        Toast.makeText(mContext, getString(R.string.no_more_ans_response_required), Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    if (countMoreResponse >= Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {// Maximum addMore is multiple answer
                        Toast.makeText(mContext, getString(R.string.no_more_ans_response_required), Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // Counts only extra views; the first answer view is not included, which is why
                    // the limit is one below multiple_number_answer.
                    countMoreResponse++;
                }
                // The first tap captures the currently selected answer view before setView adds a
                // new one.
                if (!isFirsTimeAdd) {
                    parent = getViewOnType.getCurrentSelectedViewGroup();
                    firstAddMoreAnswer = parent;
                    isFirsTimeAdd = true;
                }
                setView(formQuestionDbModel, true);
                break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    ViewGroup parentRemove = null;
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {

                        // For MultipleFields questions with more than five children, the last five
                        // are removed, which is exactly one block of title, image, help,
                        // instruction image and answer view added by setView.
                        if ((formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) && binding.llMultiField.getChildCount() > 5) {
                            parentRemove = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int counter = 5;
                            int pos = binding.llMultiField.indexOfChild(parentRemove);
                            for (int i = 0; i <= counter - 1; i++) {
                                binding.llMultiField.removeViewAt(pos);
                                pos = pos - 1;
                            }
                        }

                        // For saved questions, at least one entry always stays in addMoreResponse.
                        // In both branches the last child of llAnswer is removed along with the
                        // last entry.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }

                    } else {

                        if ((formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) && binding.llMultiField.getChildCount() > 5) {
                            parentRemove = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int counter = 5;
                            int pos = binding.llMultiField.indexOfChild(parentRemove);
                            for (int i = 0; i <= counter - 1; i++) {
                                binding.llMultiField.removeViewAt(pos);
                                pos = pos - 1;
                            }
                        }

                        // For questions without a saved entry, removal happens only while
                        // countMoreResponse is above zero, so the first answer view is never
                        // removed.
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
            case R.id.tvBackQuestion:
                // The button stays disabled until AsyncTaskBackQuestion enables it again at the
                // end of onPostExecute.
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;
            default:
                break;
        }
    }

    /**
     * Moves to the previous question that can be shown and undoes what that question's answer did
     * on the way forward. doInBackground only waits 100 ms; every database and view step runs in
     * onPostExecute on the main thread, after the progress dialog from onPreExecute is shown.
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
            // Kept so that the pointer can be restored when no earlier question can be shown.
            int startPointer = questionPointer;
            questionPointer -= 1;
            // Walks backward past questions whose skip flag is set; the first question found is
            // restored and the loop breaks.
            for (; questionPointer >= 0; questionPointer--) {
                if (questionPointer < maxQuestions) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                    formQuestionDbModel = hhRegistrationFormTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), hhId);
                    // The fresh row's skip flag decides, because skips set by later answers were
                    // written to the table, not to the list.
                    if (formQuestionDbModel.skipQuestion == 1) {
                        continue;
                    }
                    ViewGroup viewGroup;
                    // The type comes from the loaded list, but ans comes from the fresh row, so
                    // the undo steps use the stored answer.
                    String qType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String ans = formQuestionDbModel.answer;
                    // For integer and choice questions, the settings that pushed eligibility flags
                    // or set skips going forward are undone. The kind is picked in the order month
                    // calculation, dynamic eligibility, skip setting, option in/out, the same
                    // order the next task uses.
                    if (qType.equals("integer")
                            || qType.equals("checkbox")
                            || qType.equals("radio")
                            || qType.equals("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status == null
                                || arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                                || arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status == null
                                    || arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                                    || arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                                // A range skip whose range holds the stored answer, inclusive at
                                // both ends, clears the skip on each target only when this
                                // question is recorded as its source. An answer that does not
                                // parse as an integer makes that row be passed over.
                                if (arlDBQuestionsList.get(questionPointer).skip_setting != null
                                        && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                                        && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                                    List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), strProjectId, appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                    if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                        for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                            if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                                if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                                    int value;
                                                    try {
                                                        value = Integer.parseInt(ans);
                                                    } catch (NumberFormatException e) {
                                                        continue;
                                                    }
                                                    if (Integer.parseInt(skipSettingModel.start_value) <= value && value <= Integer.parseInt(skipSettingModel.end_value)) {
                                                        if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                            String[] skipId = skipSettingModel.skip_questions.split(",");
                                                            for (int i = 0; i < skipId.length; i++) {
                                                                if (!myDataBase.isOpen()) {
                                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                                                String qIdFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipId[i]);
                                                                if (qIdFrom != null && !qIdFrom.equalsIgnoreCase("")) {
                                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(qIdFrom)) {
                                                                        hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipId[i], strFormId, appSession.getUserLanguageId(), 0, "", hhId);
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
                                    /*Simple case of out participate*/
                                    if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                                        // One listOut entry is popped when the option matching the
                                        // stored answer has in_out "0".
                                        for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                            if (optionsModel != null) {
                                                if (optionsModel.value != null && optionsModel.in_out != null) {
                                                    if (optionsModel.value.equalsIgnoreCase(ans)) {
                                                        if (optionsModel.in_out.equals("0")) {
                                                            if (listOut.size() > 0)
                                                                listOut.remove(listOut.size() - 1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                /*Should work on eligibility*/
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                DynamicEligibilityTable eligibilityTable = new DynamicEligibilityTable(myDataBase);
                                List<DynamicEligibilitySettingModel> eligibilitySettingModels = eligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (eligibilitySettingModels != null && eligibilitySettingModels.size() > 0) {
                                    for (DynamicEligibilitySettingModel eligibilitySettingModel : eligibilitySettingModels) {
                                        try {
                                            // A fresh view is built from the stored model so that
                                            // its answer keys can be read back for the equation.
                                            viewGroup = getViewOnType.getView(formQuestionDbModel);
                                        } catch (CustomException e) {
                                            e.printStackTrace();
                                            viewGroup = null;
                                        }
                                        String keys[] = null;
                                        // The stored answer's option keys, split on "§", each
                                        // replace whole-word matches in the equation with "true".
                                        if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                            keys = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");
                                        }
                                        if (keys != null && keys.length > 0) {
                                            for (int i = 0; i < keys.length; i++) {
                                                eligibilitySettingModel.equation = eligibilitySettingModel.equation.replaceAll("\\b" + keys[i] + "\\b", "true");
                                            }
                                        }
                                        // Each remaining number is then turned into "false".
                                        // Example: key "4" with equation "4 || 7" gives "true ||
                                        // 7", then "true || false".
                                        eligibilitySettingModel.equation = eligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");
                                        // When the equation is true, an eligibility row with
                                        // eligibility "0" pops one flag, and a skip row clears the
                                        // skips this question set on its targets.
                                        if (CommonUtils.getResultFinal(eligibilitySettingModel.equation)) {
                                            if (eligibilitySettingModel.action_type.equalsIgnoreCase("eligibility")) {
                                                if (eligibilitySettingModel.eligibility.equalsIgnoreCase("0") && listOut.size() > 0) {
                                                    listOut.remove(listOut.size() - 1);
                                                }
                                            } else if (eligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] skipId = eligibilitySettingModel.skiped_question.split(",");
                                                for (int i = 0; i < skipId.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                                    String qIdFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipId[i]);
                                                    if (qIdFrom != null && !qIdFrom.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(qIdFrom)) {
                                                            hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipId[i], strFormId, appSession.getUserLanguageId(), 0, "", hhId);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            /*Monthwise Calculation*/
                            if (!myDataBase.isOpen()) {
                                // Month calculation rows whose range holds the stored answer,
                                // inclusive at both ends, clear the skips this question set;
                                // eligibility rows pop nothing here.
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                            List<MonthCalculationModel> arlCalculate = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (arlCalculate != null && arlCalculate.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : arlCalculate) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        int value;
                                        try {
                                            value = Integer.parseInt(ans);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        if (Integer.parseInt(monthCalculationModel.range_start) <= value && value <= Integer.parseInt(monthCalculationModel.range_end)) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] skipId = monthCalculationModel.skiped_question.split(",");
                                                for (int i = 0; i < skipId.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                                    String qIdFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipId[i]);
                                                    if (qIdFrom != null && !qIdFrom.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(qIdFrom)) {
                                                            hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipId[i], strFormId, appSession.getUserLanguageId(), 0, "", hhId);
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
                    // Field skip patterns are reverted with value false, so the targets this
                    // question skipped can be shown again.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), false, arlDBQuestionsList.get(questionPointer).options);
                    /*Replacement Matter */
                    if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                        // Title and option tokens are replaced again on the fresh row, with the
                        // same Household Listing Form rule as in settingFunction.
                        ReplacementAutoFillModel replacementAutoFillModelRequest = new ReplacementAutoFillModel();
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                            replacementAutoFillModelRequest = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String stringValue = "";
                        if (replacementAutoFillModelRequest != null) {
                            if (replacementAutoFillModelRequest.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                stringValue = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModelRequest.replace_question_id,
                                        replacementAutoFillModelRequest.replacement_form_id,
                                        appSession.getUserLanguageId(), hhId);

                            }
                            if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(stringValue)) {
                                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModelRequest.replace_token, stringValue);
                                }
                            }
                            if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(stringValue)) {
                                    List<OptionsModel> mReplancementOption = new ArrayList<>();
                                    if (formQuestionDbModel.options.size() > 0) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            OptionsModel model = formQuestionDbModel.options.get(i);
                                            model.value = model.value.replaceAll(replacementAutoFillModelRequest.replace_token, stringValue);
                                            model.key = model.key.replaceAll(replacementAutoFillModelRequest.replace_token, stringValue);
                                            mReplancementOption.add(model);
                                        }
                                        formQuestionDbModel.options.clear();
                                        formQuestionDbModel.options.addAll(mReplancementOption);
                                    }
                                }
                            }


                        }
                    }
                    // A question without saved add-more answers starts with no extra views.
                    if (isFirstTimeAddMap != null) {
                        if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                        }

                    }
                    // Saved add-more answers are rebuilt as one added view per stored string, each
                    // built after that string is set as the model's answer. countMoreResponse is
                    // set to the number of strings.
                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                        setValueToScreen(formQuestionDbModel, false);
                        binding.llAnswer.removeAllViews();
                        // The list is read from mapAddMore, so answers saved at the last next
                        // press come back exactly as typed.
                        List<String> mOccurenceList = mapAddMore.get(formQuestionDbModel.questionId);
                        countMoreResponse = mOccurenceList.size();
                        for (String strOccurence : mOccurenceList) {
                            formQuestionDbModel.answer = strOccurence;
                            setView(formQuestionDbModel, true);
                        }
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                        if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultifieldHhRegistionTable multifieldHhRegistionTable = new MultifieldHhRegistionTable(myDataBase);
                                            String storedAnswer = multifieldHhRegistionTable.getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                            // A stored multi-field answer that is a JSON array is
                                            // spread over the sub-question views. Each child whose
                                            // id equals the view id taken from
                                            // arlDBMultiAnswerList at the same index, and whose
                                            // first child is an EditText, gets the next array
                                            // element. So ["Ram","Sita"] puts Ram in the first
                                            // matching field and Sita in the next.
                                            if (storedAnswer.contains("[")) {
                                                List<String> multiAnswersList = new ArrayList<>();
                                                Gson gson = new Gson();
                                                multiAnswersList = gson.fromJson(storedAnswer, ArrayList.class);
                                                int ansIndex = 0;
                                                for (int q = 0; q < binding.llMultiField.getChildCount(); q++) {
                                                    EditText editText;
                                                    if (binding.llMultiField.getChildAt(q).getId() != 0) {
                                                        if (binding.llMultiField.getChildAt(q).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                            ViewGroup viewGroup1 = (ViewGroup) binding.llMultiField.getChildAt(q);
                                                            if (viewGroup1 != null && viewGroup1.getChildCount() > 0) {
                                                                if (viewGroup1.getChildAt(0) instanceof EditText) {
                                                                    editText = (EditText) viewGroup1.getChildAt(0);
                                                                    editText.setText(multiAnswersList.get(ansIndex));
                                                                }
                                                                ansIndex++;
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
                        // Without saved add-more answers, the question is shown with its single
                        // stored answer in a freshly built view.
                        setValueToScreen(formQuestionDbModel, true);
                    }
                    // For integer and choice questions, listOut is popped once per option that has
                    // both value and in_out, matching the one flag per such option that the next
                    // task pushes in its option branch, or once when the question has no options.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("integer")
                            || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("checkbox")
                            || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("radio")
                            || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                if (optionsModel != null) {
                                    if (optionsModel.value != null && optionsModel.in_out != null) {
                                        if (listOut.size() > 0) {
                                            listOut.remove(listOut.size() - 1);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (listOut.size() > 0) {
                                listOut.remove(listOut.size() - 1);
                            }
                        }
                    }
                    // Back on question 0, there is nothing earlier to go to.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    }
                    // Leaving the last question restores the next label.
                    if (questionPointer != maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.next));
                    }
                    // Stops at the first question that can be shown; the else branch stops when
                    // the pointer is not below maxQuestions.
                    break;
                } else {
                    break;
                }
            }
            // Ran past the first question: stay on the current question
            if (questionPointer < 0) {
                questionPointer = startPointer;
            }
            // The dialog is dismissed and back is enabled again even when no earlier question was
            // found.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            binding.tvBackQuestion.setEnabled(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts, so the user sees it during the pause.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    /**
     * The steps run in a fixed order: binding and session come first, and the database handle is
     * opened before getRandomHHId uses it. Intent values are read before callApi queries by
     * project, site and village. Question loading waits for record-audio permission, and
     * onRequestPermissionsResult resumes it. getFormVersion runs last and replaces the footer
     * login text set by getIds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hh_registration);
        mContext = this;
        appSession = new AppSession(this);

        isFirstTimeAddMap = new HashMap<>();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);

        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // A new household id is made for each launch, and every working, listing and sync row of
        // this registration carries it.
        hhId = CommonUtils.getRandomHHId(myDataBase);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        // Questions load only when record-audio permission is already held; otherwise the request
        // is made and loading waits for the result.
        if (AppMarshMallowPermission.checkPermission(this, Manifest.permission.RECORD_AUDIO))
            callApi();
        else
            AppMarshMallowPermission.requestPermission(this, Manifest.permission.RECORD_AUDIO, AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        // Runs after getIds, so its footer text replaces the plain login text.
        getFormVersion();

    }

    /**
     * Only the message "interact_user" opens the password dialog; other strings and null are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(String message) {

        if (message != null && message.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Releases any recorder before unregistering, so a recording does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        stopRecoding();
        EventBus.getDefault().unregister(this);
        // super.onDestroy runs last, after this activity's own cleanup.
        super.onDestroy();
    }

    /**
     * Loads the questions only for request code 1, when permission is now held and nothing has
     * been loaded yet.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The empty check keeps a repeated permission result from copying the questions into the
        // working table twice.
        if (requestCode == 1 && arlDBQuestionsList.isEmpty() && AppMarshMallowPermission.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            callApi();
        }
    }

    /**
     * Validates the current answer, applies its eligibility and skip rules, saves it, and then
     * moves to the next question that can be shown, or submits after the last one. As in the back
     * task, doInBackground only sleeps 100 ms, and the work runs in onPostExecute.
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
            // The progress text comes from a string resource here, unlike the back task's fixed
            // text.
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty list, or a pointer already at the end, only enables the button again.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (progressDialogBack != null)
                    progressDialogBack.dismiss();
                binding.tvNext.setEnabled(true);
                return;
            }
            if (questionPointer == maxQuestions) {
                if (progressDialogBack != null)
                    progressDialogBack.dismiss();
                binding.tvNext.setEnabled(true);
                return;
            }
            boolean isNext = true;
            try {
                // Required questions must pass validation of the selected view, using the current
                // type and the question's matrixType.
                if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1"))
                    isNext = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                if (isNext) {
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            // Required sub-questions are validated one by one through the view
                            // found by viewId; the first failure stops the loop and blocks
                            // advancing.
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                ViewGroup currentSelectedViewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                isNext = validationOfAllView.doValidationOnView(currentSelectedViewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                if (!isNext) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (isNext) {
                    // A non-empty answer is validated even on optional questions, so an answer
                    // that is entered must still pass.
                    String useranswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    if (useranswer.length() > 0) {
                        isNext = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // Date questions check their validation conditions. Each condition whose ID
                    // equals this question reads the JSON array under key "1": index 1 is the
                    // operator, index 4 the question to compare with, and index 5 the error
                    // message. With "<" and "88" in those places, this date must fall before the
                    // stored answer of question 88; otherwise the message is shown and advancing
                    // is blocked.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<ValidationConditionModel> validationConditionModels = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (validationConditionModels != null && validationConditionModels.size() > 0) {
                            String operator = "", answer = "", answer_value = "", next_question_id = "", error_msg = "";
                            for (int i = 0; i < validationConditionModels.size(); i++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModels.get(i).ID)) {
                                    JSONObject jsonObject = new JSONObject(validationConditionModels.get(i).expression);
                                    String key = "1";
                                    JSONArray jsonArray = (JSONArray) jsonObject.get(key);
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        operator = (String) jsonArray.get(1);
                                        answer = (String) jsonArray.get(2);
                                        answer_value = (String) jsonArray.get(3);
                                        next_question_id = (String) jsonArray.get(4);
                                        error_msg = (String) jsonArray.get(5);
                                    } else {
                                        operator = "";
                                        next_question_id = "";
                                        error_msg = "";
                                    }
                                    String qnsAns = "";
                                    String pattern = "dd-MM-yyyy";
                                    Date d1 = null, d2 = null;
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // The comparison date is read from the stored answer of
                                        // the target question for this household.
                                        FormQuestionDbModel formQuestionDbModelNext = new HHRegistrationFormTable(myDataBase).getNextQuestionById(appSession.getUserId(), next_question_id, strFormId, appSession.getUserLanguageId(), hhId);
                                        //for showing logic
                                        if (formQuestionDbModelNext != null) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                                            LogicModel logicModel = new LogicModel();
                                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelNext.formId, formQuestionDbModelNext.questionId);
                                            formQuestionDbModelNext.logic = logicModel;
                                        }
                                        qnsAns = formQuestionDbModelNext.answer;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (useranswer != null && !useranswer.equalsIgnoreCase("") && !useranswer.equalsIgnoreCase("99-99-9999") && !useranswer.equalsIgnoreCase("99-99-9999 99:99") && !useranswer.equalsIgnoreCase("99:99") && !useranswer.equalsIgnoreCase("9999999999999999")) {
                                        // A date is parsed as yyyy-MM-dd when the part before the
                                        // first dash is longer than two characters, and as
                                        // dd-MM-yyyy otherwise; strings without a dash go to the
                                        // Date(String) constructor. Placeholder or empty answers
                                        // leave the date null, and the check is skipped.
                                        if (useranswer.contains("-")) {
                                            String[] splitQuestionDate = useranswer.split("-");
                                            if (splitQuestionDate[0].length() > 2) {
                                                pattern = "yyyy-MM-dd";
                                            }
                                            SimpleDateFormat format = new SimpleDateFormat(pattern);
                                            d1 = format.parse(useranswer);
                                        } else {
                                            d1 = new Date(useranswer);
                                        }
                                    }
                                    if (qnsAns != null && !qnsAns.equalsIgnoreCase("") && !qnsAns.equalsIgnoreCase("99-99-9999") && !qnsAns.equalsIgnoreCase("99-99-9999 99:99") && !qnsAns.equalsIgnoreCase("99:99") && !qnsAns.equalsIgnoreCase("9999999999999999")) {
                                        if (qnsAns.contains("-")) {
                                            String[] splitSelectedQuestionDate = qnsAns.split("-");
                                            if (splitSelectedQuestionDate[0].length() > 2) {
                                                pattern = "yyyy-MM-dd";
                                            } else {
                                                pattern = "dd-MM-yyyy";
                                            }
                                            SimpleDateFormat format = new SimpleDateFormat(pattern);
                                            d2 = format.parse(qnsAns);
                                        } else {
                                            d2 = new Date(qnsAns);
                                        }
                                    }
                                    // The comparison runs only with a real target id, not "" or
                                    // "none", and only when both dates were parsed. Each matching
                                    // condition overwrites isNext, so the last one evaluated
                                    // decides.
                                    if (next_question_id != null && !next_question_id.equalsIgnoreCase("") && !next_question_id.equalsIgnoreCase("none") && d1 != null && d2 != null) {
                                        switch (operator) {
                                            case "<":
                                                if (d1.before(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case ">":
                                                if (d1.after(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case "=":
                                                if (d1.equals(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case "!=":
                                                if (!d1.equals(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case "<=":
                                                if (d1.equals(d2) || d1.before(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case ">=":
                                                if (d1.equals(d2) || d1.after(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A JSON or parse failure is printed, and isNext keeps the value it had reached.
                e.printStackTrace();
            }
            if (isNext) {
                // The rules run only when validation passed, and only for numeric, computed and
                // choice types. One kind of setting is chosen, in this order: month calculation,
                // dynamic eligibility, skip setting, then option in/out.
                String type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String useranswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                // eligibility and skip settings based on the answer
                if (type.equals("decimal") || type.equals("equation_based") || type.equals("float") || type.equals("score") || type.equals("calculated-field") || type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("checkbox") || type.equalsIgnoreCase("radio") || type.equalsIgnoreCase("dropdown")) {
                    // Month calculation ranges are exclusive at both ends: with range 5 to 10,
                    // answers 6 to 9 match and 5 does not. A matching eligibility row pushes true
                    // when eligibility is "0", and false otherwise.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<MonthCalculationModel> monthCalculationSettingList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationSettingList != null && monthCalculationSettingList.size() > 0) {
                            for (MonthCalculationModel monthCalculationData : monthCalculationSettingList) {
                                // An answer that is not an integer matches no range.
                                int intUserAnswer;
                                try {
                                    intUserAnswer = Integer.parseInt(useranswer);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                if (monthCalculationData.range_start != null && monthCalculationData.range_end != null && Integer.parseInt(monthCalculationData.range_start) < intUserAnswer && intUserAnswer < Integer.parseInt(monthCalculationData.range_end)) {
                                    if (monthCalculationData.action_type.equalsIgnoreCase("eligibility")) {
                                        if (monthCalculationData.eligibility != null && monthCalculationData.eligibility.equalsIgnoreCase("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    } else if (monthCalculationData.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] strStringFieldSkip = monthCalculationData.skiped_question.split(",");
                                        for (int i = 0; i < strStringFieldSkip.length; i++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                            String currentQIDSkipFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), strStringFieldSkip[i]);
                                            // A skip row marks each target skipped with this
                                            // question as source, unless another question is
                                            // already recorded as its source.
                                            if (currentQIDSkipFrom == null || currentQIDSkipFrom.equalsIgnoreCase("")) {
                                                hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), strStringFieldSkip[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId, hhId);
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
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModels) {
                                // The answer's option keys, split on "§", become "true" as whole
                                // words; every remaining space-separated token that starts with a
                                // digit becomes "false". Keys "2" and "3" turn "1 || 2 && 3" into
                                // "1 || true && true" and then into "false || true && true", which
                                // CommonUtils.getResultFinal evaluates.
                                String resultAnswerByView = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                                String strNextSliced[] = resultAnswerByView.split("\u00a7");
                                for (int i = 0; i < strNextSliced.length; i++) {
                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + strNextSliced[i] + "\\b", "true");
                                }
                                List<Integer> nums = new ArrayList<Integer>();
                                for (String ch : dynamicEligibilitySettingModel.equation.split(" ")) {
                                    if (ch == null || ch.equalsIgnoreCase("")) {
                                        continue;
                                    } else if (Character.isDigit(ch.charAt(0))) {
                                        nums.add(Integer.parseInt(ch));
                                    }
                                }
                                for (int num : nums) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(num))) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + String.valueOf(num) + "\\b", "false");
                                    }
                                }
                                if (CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("eligibility")) {
                                        if (dynamicEligibilitySettingModel.eligibility.equalsIgnoreCase("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] strStringFieldSkip = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int i = 0; i < strStringFieldSkip.length; i++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                            String currentQIDSkipFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), strStringFieldSkip[i]);
                                            if (currentQIDSkipFrom == null || currentQIDSkipFrom.equalsIgnoreCase("")) {
                                                hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), strStringFieldSkip[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId, hhId);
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
                        List<SkipSettingModel> skipSettingList = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), strProjectId, appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingList != null && skipSettingList.size() > 0) {
                            for (SkipSettingModel skipSettingModel : skipSettingList) {
                                if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) //check the skip on condition
                                {
                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) //range should be not null
                                    {
                                        // An answer that is not an integer matches no range.
                                        int intUserAnswer;
                                        try {
                                            intUserAnswer = Integer.parseInt(useranswer);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        // Skip-setting ranges include both ends: with range 5 to
                                        // 10, an answer of 5 or 10 skips the listed questions.
                                        if (Integer.parseInt(skipSettingModel.start_value) <= intUserAnswer && intUserAnswer <= Integer.parseInt(skipSettingModel.end_value)) //check value contain between
                                        {
                                            if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] strStringFieldSkip = skipSettingModel.skip_questions.split(",");
                                                for (int i = 0; i < strStringFieldSkip.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                                    String currentQIDSkipFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), strStringFieldSkip[i]);
                                                    if (currentQIDSkipFrom == null || currentQIDSkipFrom.equalsIgnoreCase("")) {
                                                        hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), strStringFieldSkip[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId, hhId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                        // Each option with value and in_out pushes one flag, true only for the
                        // selected option with in_out "0". Three such options, with the second
                        // selected and marked "0", push false, true, false; the back task pops the
                        // same number.
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                            if (optionsModel != null && optionsModel.value != null && optionsModel.in_out != null) {
                                if (optionsModel.value.equalsIgnoreCase(useranswer) && optionsModel.in_out.equals("0")) {
                                    listOut.add(true);
                                } else {
                                    listOut.add(false);
                                }
                            }
                        }
                    }
                }
                // field skip pattern when dynamic eligibility is off
                if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                    // Field skips run here only when dynamic_eligibility_status is exactly "0"; a
                    // null or empty status does not run them.
                    skipFields(useranswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true, arlDBQuestionsList.get(questionPointer).options);
                }
                // save answers of multiple-field questions
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                    for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                        // With multiple answers, every child matching the view id adds one answer,
                        // and the list is stored as a JSON array. An empty list becomes "[]",
                        // which is not blank, so its status is "1". Otherwise the single
                        // sub-answer is stored, with status "0" when blank.
                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                            List<String> answerList = new ArrayList<>();
                            for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                if (binding.llMultiField.getChildAt(k).getId() != 0 && binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                    ViewGroup currentSelectedViewGroup = (ViewGroup) binding.llMultiField.getChildAt(k);
                                    String useranswerMulti = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, currentSelectedViewGroup, arlDBMultiAnswerList.get(i).questionData);
                                    answerList.add(useranswerMulti);
                                }
                            }
                            // Gson writes the list as a JSON array, which the rebuild code reads
                            // back when it finds "[" in the stored answer.
                            String strJsonArray = new Gson().toJsonTree(answerList).toString();
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultifieldHhRegistionTable mMultiFieldTable = new MultifieldHhRegistionTable(myDataBase);
                                String strStatus = "0";
                                if (strJsonArray.trim().length() != 0) {
                                    strStatus = "1";
                                }
                                mMultiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, strJsonArray, strStatus, "1", strFormId, appSession.getUserLanguageId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ViewGroup currentSelectedViewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                            String resultAnswerByView = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, currentSelectedViewGroup, arlDBMultiAnswerList.get(i).questionData);
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultifieldHhRegistionTable mMultiFieldTable = new MultifieldHhRegistionTable(myDataBase);
                                String strStatus = "0";
                                if (resultAnswerByView.trim().length() != 0) {
                                    strStatus = "1";
                                }
                                mMultiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, resultAnswerByView, strStatus, "1", strFormId, appSession.getUserLanguageId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // save the answer, joining add-more responses
                try {
                    // Add-more answers are saved as the first view's answer, when non-empty,
                    // followed by each extra view's answer, written with List.toString: first "2"
                    // and extras "3" and "4" give "[2, 3, 4]". The counters are then reset for the
                    // next question.
                    if (addMoreResponse.size() > 0) {
                        List<String> responseStringList = new ArrayList<>();
                        String useranswerFirst = "";
                        if (firstAddMoreAnswer != null) {
                            useranswerFirst = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(useranswerFirst)) {
                            responseStringList.add(useranswerFirst);
                        }
                        for (ViewGroup viewGroupAddMore : addMoreResponse) {
                            String useranswerMore = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroupAddMore, arlDBQuestionsList.get(questionPointer));
                            responseStringList.add(useranswerMore);
                        }
                        // The list goes into mapAddMore and the question into isFirstTimeAddMap,
                        // so returning to this question rebuilds the same views.
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, responseStringList);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;
                        // Add-more answers go through the same save as single answers, so their
                        // status is "1" because the list text is never blank.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), responseStringList.toString(), "1", arlDBQuestionsList.get(questionPointer));
                    } else {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), useranswer, "1", arlDBQuestionsList.get(questionPointer));
                    }
                    // Leaving an audio question starts a new recording through startRecoding; a
                    // failure stops and releases the recorder.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        try {
                            startRecoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                            stopRecoding();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Advances one question at a time until a question without the skip flag is
                    // shown or the end is reached.
                    do {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                        // Incremented before the end check, so after the last question the pointer
                        // equals maxQuestions.
                        questionPointer++;
                        if (questionPointer >= maxQuestions) {
                            // Submission happens only when the pointer lands exactly on
                            // maxQuestions and the button text equals "Submit" ignoring case, so
                            // it depends on the submit string reading that way.
                            if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                binding.tvNext.setEnabled(false);
                                boolean isOut = false;
                                // Any true flag pushed by earlier answers marks the case as out.
                                if (listOut.size() > 0) {
                                    for (int i = 0; i < listOut.size(); i++) {
                                        if (listOut.get(i)) {
                                            isOut = true;
                                        }
                                    }
                                }
                                // Form-level eligibility settings are consulted only when no
                                // answer marked the case out. A matching setting sets the result
                                // and stops the loop; a non-matching one sets the opposite and the
                                // loop continues, so the last non-matching setting decides when
                                // none match.
                                if (!isOut) {
                                    // A failed read leaves this list empty, and the case stays in.
                                    List<EligibilitySettingModel> eligibilitySettingList = new ArrayList<>();
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        EligibilitySettingTable eligibilitySettingTable = new EligibilitySettingTable(myDataBase);
                                        eligibilitySettingList.addAll(eligibilitySettingTable.getEligibilitySetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingList) {
                                        // Level settings are evaluated the same way as in
                                        // settingFunction. When the result is true and the
                                        // setting's level equals the first row's level_name,
                                        // in_out "1" keeps the case in and "0" marks it out.
                                        if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                            List<LevelModel> levelSettingList = new ArrayList<>();
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                                                levelSettingList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            List<String> levelResultMatched = new ArrayList<>();
                                            if (levelSettingList.size() > 0) {
                                                for (LevelModel levelModel : levelSettingList) {
                                                    String qnsAnswer = "";
                                                    if (levelModel.form_type.equalsIgnoreCase("Household Listing Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHRegistrationFormTable hhRegistrationFormTableForLevel = new HHRegistrationFormTable(myDataBase);
                                                        qnsAnswer = hhRegistrationFormTableForLevel.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), hhId);
                                                    }
                                                    if (!TextUtils.isEmpty(qnsAnswer)) {
                                                        if (qnsAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                            levelResultMatched.add("true");
                                                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                                                levelResultMatched.add(levelModel.operator.toString().trim());
                                                            }
                                                        } else {
                                                            levelResultMatched.add("false");
                                                        }
                                                    }
                                                }
                                                try {
                                                    if (levelResultMatched.size() > 0) {
                                                        // A false level result, or no usable level rows,
                                                        // leaves isOut unchanged for this setting.
                                                        boolean isLevelEnable = CommonUtils.getLevelCal(levelResultMatched);
                                                        if (isLevelEnable) // if level settings are true then only calculate the eligibility settings
                                                        {
                                                            if (eligibilitySettingModel.level.equalsIgnoreCase(levelSettingList.get(0).level_name)) {
                                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                                    isOut = false;
                                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                                    isOut = true;
                                                                }
                                                                // A matching level setting ends the loop over
                                                                // eligibility settings.
                                                                break;
                                                            } else {
                                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                                    isOut = true;
                                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                                    isOut = false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isOut = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                            // The score uses formQuestionDbModel.score_preference
                                            // from the question last shown. Inside the loop below,
                                            // formQuestionDbModel is a local loop variable that
                                            // shadows the field.
                                            List<FormQuestionDbModel> scoreFormQuestionList = new ArrayList<>();
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHRegistrationFormTable hhRegistrationFormTableForScore = new HHRegistrationFormTable(myDataBase);
                                            scoreFormQuestionList.addAll(hhRegistrationFormTableForScore.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));
                                            for (int i = 0; i < scoreFormQuestionList.size(); i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                QuestionTitleReplacementTable db = new QuestionTitleReplacementTable(myDataBase);
                                                scoreFormQuestionList.get(i).replacement_setting_data.addAll(db.getFormTitle(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId));
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                                                scoreFormQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId));
                                                // for showing skip and eligibility logic
                                                LogicModel logicModel = new LogicModel();
                                                //Form based skip
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                                                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId);
                                                //validation condition
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                                                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId);

                                                //field based skip
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                                                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId);
                                                scoreFormQuestionList.get(i).logic = logicModel;
                                            }
                                            int summaryScore = 0;
                                            // The total adds the score of each option matched by
                                            // any "§"-separated part of each answer, as in the
                                            // score branch of settingFunction.
                                            for (FormQuestionDbModel formQuestionDbModel : scoreFormQuestionList) {
                                                if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                    String[] answerStringSplit = formQuestionDbModel.answer.split("\u00a7");
                                                    if (answerStringSplit.length <= 0) {
                                                        for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                            if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                                                summaryScore += Integer.parseInt(optionsModel.score);
                                                            }
                                                        }
                                                    } else {
                                                        for (String strAns : answerStringSplit) {
                                                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                                if (strAns.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                                                    summaryScore += Integer.parseInt(optionsModel.score);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Score comparison: with operator ">" and score "10",
                                            // a total of 12 matches, so in_out "1" keeps the case
                                            // in and the loop stops. A total of 8 does not match,
                                            // so in_out "1" marks the case out and the next
                                            // setting is checked.
                                            if (eligibilitySettingModel.operator != null) {
                                                if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                                    if (summaryScore > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                                    if (summaryScore < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                                    if (summaryScore == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                                    if (summaryScore >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                                    if (summaryScore <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Settings of any other type are passed over and do
                                            // not change isOut.
                                            continue;
                                        }
                                    }
                                }
                                // The progress dialog closes before the confirmation dialog opens.
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                // The status passed on is "1" for an out case and "0" otherwise;
                                // it becomes the availability status in offlineData.
                                if (isOut) {
                                    submitData("1");
                                } else {
                                    submitData("0");
                                }
                            } else {
                                // At the end without the submit label, the button is enabled again
                                // and the pointer stays at maxQuestions.
                                binding.tvNext.setEnabled(true);
                            }
                            break;
                        }
                        // The next row is read again, so its skip flag reflects skips that this
                        // answer just set.
                        formQuestionDbModel = hhRegistrationFormTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), hhId);
                        if (formQuestionDbModel != null) {
                            LogicModel logicModel = new LogicModel();
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                            formQuestionDbModel.logic = logicModel;
                        }
                        // A question with saved add-more answers is rebuilt from mapAddMore
                        // without calling settingFunction, so its computed settings are not
                        // applied again. Other questions go through settingFunction before
                        // display.
                        if (formQuestionDbModel.skipQuestion != 1) {
                            if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                //set the question name
                                setValueToScreen(formQuestionDbModel, false);
                                //remove view which create in add more
                                binding.llAnswer.removeAllViews();
                                // Each saved string becomes the answer of one added view, in saved
                                // order.
                                List<String> stringList = mapAddMore.get(formQuestionDbModel.questionId);
                                // countMoreResponse starts at zero here; the saved entry in
                                // isFirstTimeAddMap makes the add-more limit count rebuilt views
                                // instead.
                                countMoreResponse = 0;
                                for (String answerMoreResponse : stringList) {
                                    formQuestionDbModel.answer = answerMoreResponse;
                                    setView(formQuestionDbModel, true);
                                }
                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultifieldHhRegistionTable mMultiFieldTable = new MultifieldHhRegistionTable(myDataBase);
                                            String dateMultiAns = mMultiFieldTable.getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                            // Only stored answers written as JSON arrays are
                                            // spread over sub-question fields; other stored values
                                            // are left to the views as built.
                                            if (dateMultiAns.contains("[")) {
                                                List<String> multiFieldList = new Gson().fromJson(dateMultiAns, ArrayList.class);
                                                int k = 0;
                                                for (int h = 0; h < binding.llMultiField.getChildCount(); h++) {
                                                    if (binding.llMultiField.getChildAt(h).getId() != 0 && binding.llMultiField.getChildAt(h).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                        ViewGroup currentSelectedViewGroup = (ViewGroup) binding.llMultiField.getChildAt(h);
                                                        if (currentSelectedViewGroup != null && currentSelectedViewGroup.getChildCount() > 0) {
                                                            if (currentSelectedViewGroup.getChildAt(0) instanceof EditText) {
                                                                ((EditText) currentSelectedViewGroup.getChildAt(0)).setText(multiFieldList.get(k));
                                                            }
                                                            k++;
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            } else {
                                settingFunction(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            }
                            // Reaching the last question switches the label to submit, which the
                            // end-of-list check above looks for.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                            // The button is enabled again only after a question is on screen.
                            binding.tvNext.setEnabled(true);
                            break;
                        }
                    }
                    while (true);
                } catch (Exception e) {
                    // Any failure while advancing enables next again so the user can retry.
                    e.printStackTrace();
                    binding.tvNext.setEnabled(true);
                }
            } else {
                // A failed validation keeps the pointer on the same question.
                binding.tvNext.setEnabled(true);
            }
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }


}
