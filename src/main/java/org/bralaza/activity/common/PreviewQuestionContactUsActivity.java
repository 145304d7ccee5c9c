package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import com.google.gson.JsonObject;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.SyncContactInfoTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import android.text.Html;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.utils.CustomException;
import android.text.TextUtils;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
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
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.utils.LocationSession;
import org.bralaza.database.FormActivityQuestionsTable;
/**
 * Implements View.OnClickListener for the header back arrow, next, previous, add-more and
 * remove-more controls, LocationResult so the location tracker can hand over a fix through
 * gotLocation, and LogOutTimerUtil.LogOutListener so the idle timer can call doLogout.
 */
public class PreviewQuestionContactUsActivity extends AppCompatActivity implements View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener {
    /**
     * Generated binding for activity_preview_questions; every view this class reads or changes is
     * reached through it, including the nested header and footer layouts.
     */
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    /**
     * Supplies the user, project, activity, subject and language ids that key nearly every table
     * query in this class, plus the login name, project title and last sync time shown on screen.
     */
    private AppSession appSession;
    private static final String TAG = PreviewQuestionStudyFormActivity.class.getSimpleName();
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Shared writable database handle; each access first checks isOpen and, if it was closed,
     * fetches a new handle from DbHelper, and every table wrapper below is built on whatever
     * handle that check leaves.
     */
    private SQLiteDatabase myDatabase;
    /**
     * strFormId, strFrom, strStakeHolderId, strQcType and strBatchId come from the intent;
     * strFormId is also overwritten with the form id of the first question shown at load, and
     * every later query in this class uses that value.
     */
    private String strSubjectId, strLocationId, strBatchId, strFormId, strLocationName,
            strProjectId, strActivityId, strFrom, strQcType, strClusterId, strStakeHolderId;
    /**
     * All questions of the form for this stakeholder in the order the table returns them, each
     * carrying replacement, autofill and logic data; it is the list questionPointer moves through
     * and that skip rules and relational fields look up.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question most recently built by setView; the list is
     * cleared and refilled on each such build.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-question view ever built, holding the view id as text, the sub-question
     * and the parent question id; the next task filters it by parent id to validate and save
     * sub-answers.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * questionPointer is the index in arlDBQuestionsList of the question on screen; maxQuestions
     * is the number of loaded questions, and a pointer equal to it means every question has been
     * passed and submission is due.
     */
    private int maxQuestions, questionPointer = 0;
    /**
     * Answer view built last by setView; for a MultipleFields question it ends up as the last
     * sub-question's view, and the correctness handlers and the add-more button work on this
     * field.
     */
    private ViewGroup viewGroup;
    /**
     * Children of every top-level answer view built by setView, in build order; entries are only
     * added.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Children of the sub-question views of the MultipleFields question on screen; cleared
     * whenever setView rebuilds the block, and matched to stored sub-answers by position in the
     * correct-option handler.
     */
    private List<View> viewMultiList = new ArrayList<>();
    /**
     * Every sub-question view group built, appended on each build.
     */
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    /**
     * Validator for the question most recently built, or for a MultipleFields question its last
     * sub-question; the next task runs it against the current answer views.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Start time saved with every answer row: a new time stamp when index 0 is shown at load,
     * otherwise the value stored on the question row.
     */
    private String startDate, clusterId, clusterName;
    private String currentQuestionId;
    private String outputFile = null;
    private MediaRecorder myAudioRecorder;
    private HBNCApplication hbncApplication;
    /**
     * One dialog slot shared by both navigation tasks: each shows a new progress dialog in
     * onPreExecute and dismisses it at the end of onPostExecute.
     */
    private ProgressDialog progressDialogBack;
    /**
     * Copy of the question on screen as re-read from the table, with its stored answer and its
     * skip and correction flags; add-more, remove-more and the skip rules that record who skipped
     * a question read it.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Builds answer views by question type and reads, resets or restores their answers; created in
     * callApi, which onCreate calls last, and also used by onActivityResult to find the answer
     * view that receives media and scan results.
     */
    private GetViewOnType getViewOnType;
    //location=================================================================
    private LocationManager mlocManager;
    /**
     * Asked for a fresh location just before submission; it reports back through gotLocation.
     */
    private LocationTracker locationTracker;
    private List<LocationModel> arrLocation = new ArrayList<>();
    /**
     * Position as text stored with the submitted form; set from gotLocation and overwritten from
     * LocationSession at submission.
     */
    private String latitude, longitude;
    //camera video
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    //=========add show hide logic===============
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Answer of each response copy per question id, in copy order; when navigation returns to such
     * a question, one answer view is rebuilt for each saved answer.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Answer view groups of the question on screen when it takes several responses: the first is
     * the original view, later ones are copies added by setView with isMultiField true.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Number of extra copies made for the question on screen; checked against
     * multiple_number_answer minus one before another copy is allowed, and reset to the saved copy
     * count when a question with copies is shown again.
     */
    private int countMoreResponse = 0;
    /**
     * Sub-question entries recorded while MultipleFields copies are built; navigation uses them to
     * find the sub-views whose stored answers must be written back.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();


    /**
     * Creates the view factory and loads the form from its first question;
     * onRequestPermissionsResult calls it again when request code 1 is granted, which reloads the
     * list and resets the pointer to 0.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    /**
     * Gate for the next task: unless one of the two correctness options is checked, a snackbar
     * asks for a choice and false is returned, so nothing is validated, saved or moved.
     */
    private boolean checkValidation() {

        if (!binding.rbCorrect.isChecked() && !binding.rbIncorrect.isChecked()) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
            return false;
        }

        return true;
    }

    /**
     * Loads the form in two passes. The first pass reads all questions for the session ids, form
     * and stakeholder and attaches to each its title replacement rows, autofill rows and a
     * LogicModel of form skip, validation and field skip rules. The second pass shows the first
     * question whose row is not marked skipped. A failure in the first read is only printed, which
     * leaves the list empty, maxQuestions unchanged and the question area blank.
     */
    private void checkValueOfInsertionsStudyForm() {
        int position = 0;
        // Clearing the list and resetting the pointer lets this method run again after a
        // permission grant without keeping questions from the previous load.
        arlDBQuestionsList.clear();
        questionPointer = 0;
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
            arlDBQuestionsList.addAll(contactInfoFormQuestionAnswerTable.getAllQuestionAnswerList(
                    appSession.getUserId(), appSession.getProjectId(),
                    appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                    appSession.getUserLanguageId(), strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Enrichment and maxQuestions only change when questions were found; with none, the
        // display loop below does not run because it also tests the list size.
        if (this.arlDBQuestionsList != null && this.arlDBQuestionsList.size() != 0) {
            while (position < this.arlDBQuestionsList.size()) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                // Replacement and then autofill rows are looked up per question id within
                // strFormId and appended to the lists already on each question model.
                this.arlDBQuestionsList.get(position).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                this.arlDBQuestionsList.get(position).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId));

                //=====================logic model=================================================
                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The three rule lists are bundled on the question: the next and back tasks pass
                // field_skip_pattern and form_skip_pattern to skipFieldsStudyForm and skipForm.
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId);

                //========================field skip pattern========================================/
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId);
                // The model is attached only after all three lookups, so a failure in any of them
                // ends the whole load without catching.
                this.arlDBQuestionsList.get(position).logic = logicModel;
                position++;
            }
            // maxQuestions is the full count, skipped questions included; they are passed over at
            // display time, not removed from the list.
            maxQuestions = this.arlDBQuestionsList.size();
        }

        // The loop repeats only for skipped questions; a shown question or a null row from the
        // table ends it through the break, so at most one question is shown.
        while (questionPointer != maxQuestions && arlDBQuestionsList.size() > 0) {
            // strFormId takes the form id of the question being opened, so every later query in
            // this class uses that form.
            strFormId = arlDBQuestionsList.get(questionPointer).formId;
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
            // getNextQuestionById re-reads the question by id, bringing the stored answer, the
            // skipQuestion flag and the other per-answer fields that the loaded list may lack;
            // "CF" is passed as it stands.
            formQuestionDbModel = contactInfoFormQuestionAnswerTable.getNextQuestionById(
                    appSession.getUserId(),
                    arlDBQuestionsList.get(questionPointer).questionId, strFormId,
                    appSession.getUserLanguageId(), "CF", strStakeHolderId);

            if (formQuestionDbModel != null) {

                // Example: if index 0 is marked skipped the pointer moves to 1 and the loop reads
                // that question instead; if every question is skipped the pointer reaches
                // maxQuestions and nothing is shown.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer = questionPointer + 1;
                    continue;
                }
                // At index 0 there is nothing to go back to and the start time is taken now; when
                // earlier questions were skipped, the back button shows and startDate comes from
                // the stored row.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                    startDate = formQuestionDbModel.startDate;
                }
                // When the first shown question is also the last one, the next button reads submit
                // straight away.
                if (questionPointer == (maxQuestions - 1)) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                // settingFormQuestion must run before setValueToScreen, because it rewrites the
                // title, options and answer that the screen text and the answer view are built
                // from.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel, true);
            }
            break;
        }
    }

    /**
     * Collects every question with its answer for submission. The next button's label picks the
     * query: getAllQuestionAnswerListTwo when it reads submit, otherwise getAllQuestionAnswerList;
     * both branches then replace a MultipleFields answer with a JSON array of its sub-answers. A
     * failure is printed and whatever was collected so far is returned, possibly an empty list.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabaseStudyForm() {
        List<FormQuestionDbModel> listAllDBData = new ArrayList<>();
        // Compared case-insensitively with the submit string resource, which the next button shows
        // on the last question.
        boolean isToSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isToSubmit) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                listAllDBData.addAll(contactInfoFormQuestionAnswerTable.getAllQuestionAnswerListTwo(
                        appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < listAllDBData.size(); i++) {
                    // Example: sub-questions answered "12" and "blue" turn the parent's answer
                    // into the JSON text ["12","blue"] through Gson.
                    if (listAllDBData.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldContactInfoTable multiFormQuestionAnswerTable = new MultiFieldContactInfoTable(myDatabase);
                            List<FormQuestionDbModel> list = multiFormQuestionAnswerTable.getAllQuestionAnswerList(
                                    appSession.getUserId(), listAllDBData.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> listAnswers = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                listAnswers.add(list.get(j).getAnswer());
                            }
                            listAllDBData.get(i).answer = new Gson().toJson(listAnswers);

                            // The break ends the scan after the first MultipleFields question
                            // whose rows were read without error; later questions keep the answer
                            // the table returned.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                listAllDBData.addAll(contactInfoFormQuestionAnswerTable.getAllQuestionAnswerList(
                        appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < listAllDBData.size(); i++) {
                    if (listAllDBData.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldContactInfoTable multiFormQuestionAnswerTable = new MultiFieldContactInfoTable(myDatabase);
                            List<FormQuestionDbModel> list = multiFormQuestionAnswerTable.getAllQuestionAnswerList(
                                    appSession.getUserId(), listAllDBData.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                            List<String> listAnswers = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                listAnswers.add(list.get(j).getAnswer());
                            }
                            listAllDBData.get(i).answer = new Gson().toJson(listAnswers);

                            // Same early exit as in the submit branch: only the first
                            // MultipleFields question read without error is rewritten.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return listAllDBData;
    }


    /**
     * Puts in the footer the logged-in name and the form version stored for strProjectId, followed
     * by (OK) when it equals the version saved in preferences under the project id, or by (UPDATE)
     * shown in red otherwise. Any failure is printed and the footer keeps the text getIds set.
     */
    private void getFormVersion() {

        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String formVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);

            String message = "";
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                message = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" +
                        "Form Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(message);
            } else {
                message = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" +
                        "Form Version: " + formVersion + " " + "(UPDATE)";

                Spannable spannable = new SpannableString(message);
                // The word to colour is found by splitting on spaces. Example: the token
                // "(UPDATE)" splits on "(" to "UPDATE)", then on ")" to "UPDATE", and the red span
                // covers the first occurrence of that word in the message.
                String[] arr = message.split(" ");
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].equalsIgnoreCase("(UPDATE)")) {
                        String split = arr[i].split("\\(")[1];
                        String getInside = split.split("\\)")[0];
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), message.indexOf(getInside),
                                message.indexOf(getInside) + getInside.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an answer into the option keys that skip rules compare with their responses. For
     * multiple, checkbox and radio with a non-empty answer, each comma-separated part is trimmed
     * and matched case-insensitively against option values, and each match adds its key. An empty
     * answer for those types falls through into the whole-value match used for boolean, dropdown
     * and any type not listed. Date, time, date-and-time and numeric types ignore the answer and
     * return one fixed placeholder.
     */
    private List<String> getFormattedAnswerKey(String values, List<OptionsModel> optionsModels, String optionType) {
        List<String> keyList = new ArrayList<>();
        String[] itemsVal;
        // optionType is lower-cased, so the case labels match however the type is stored.
        switch (optionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Example: "Yes, No" with options Yes→1 and No→2 gives [1, 2] for radio; as a
                // dropdown the whole text is compared and gives [] unless an option value is
                // exactly "Yes, No".
                if (values.length() > 0) {
                    itemsVal = values.split(",");
                    for (int i = 0; i < itemsVal.length; i++) {
                        for (int j = 0; j < optionsModels.size(); j++) {
                            if (itemsVal[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                                keyList.add(optionsModels.get(j).key);
                            }
                        }
                    }
                    // The break sits inside the if, so only a non-empty answer leaves the switch
                    // here; an empty one continues into the cases below.
                    break;
                }
            //if our answer empty
            case "boolean":
            // One whole-value comparison: an empty answer matches only an option whose trimmed
            // value is empty.
            case "dropdown":
            default:
                itemsVal = new String[]{values};
                for (int i = 0; i < itemsVal.length; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (itemsVal[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            keyList.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
            case "date":
                // These placeholder keys are the strings skipFieldsStudyForm tests for in its
                // unknown-answer rules; "99-99-9999" is also the value settingFormQuestion treats
                // as an unknown date.
                keyList.add("99-99-9999");
                break;
            case "time":
                keyList.add("99:99");
                break;
            case "dateandtime":
            case "date_and_time":
                keyList.add("99-99-9999 99:99");
                break;
            case "float":
            case "decimal":
            case "numericid":
            case "integer":
                keyList.add("9999999999999999");
                break;
        }
        return keyList;
    }

    /**
     * Applies fonts and fills the header and footer with the project title, last sync time and
     * login name; getFormVersion later replaces the footer login text with one that also carries
     * the version.
     */
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        // The partial-submit button is hidden; onClick has no branch for it.
        binding.tvSubmitPartially.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // The incorrect option is labelled from the edit string and the correct option from the
        // verify string.
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    /**
     * Copies each extra only when present, so a missing one leaves its field null; qc_type is also
     * ignored when empty, and "btach_id" is read under that exact key.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("from") != null)
            strFrom = getIntent().getStringExtra("from");
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
    }

    /**
     * Stores one answer row for questionId in the contact-info table, together with strFormId, the
     * language id, the current pointer, strStakeHolderId and startDate. Callers in this class pass
     * the user id as ansText and "1" as questionType.
     */
    private void saveValueOfAnswerInDatabase(String questionId, String ansText, String ansValue, String questionType) {
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
        String isAnswered = "0";
        // Example: ansValue "  " is saved as not answered ("0"), ansValue "5" as answered ("1").
        if (ansValue.trim().length() != 0) {
            isAnswered = "1";
        }
        int isCorrected = 0;
        // The correction flag is 1 whenever the incorrect option is checked at save time, whether
        // or not the answer actually changed.
        if (binding.rbIncorrect.isChecked()) {
            isCorrected = 1;
        }
        contactInfoFormQuestionAnswerTable.submitAnswerByQuestion(ansText, questionId, ansValue, isAnswered, questionType, strFormId, appSession.getUserLanguageId(), isCorrected, questionPointer, strStakeHolderId, startDate);
    }

    /**
     * Sets the header title and the green project bar with white id and project text.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Sends the navigation, title and add-more buttons to onClick and gives the two correctness
     * options their own handlers. Both handlers act only when questions are loaded and an answer
     * view exists, and print any failure instead of stopping.
     */
    private void setListeners() {
        binding.tvSubmitPartially.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        // Choosing incorrect unlocks the answer for editing: for ordinary questions the children
        // of viewGroup are enabled and the view factory resets the answer in the selected view,
        // for MultipleFields every collected sub-view is enabled and its content kept.
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                View row_resp = viewGroup.getChildAt(i);
                                row_resp.setEnabled(true);
                            }

                            getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            for (View view : viewMultiList) {
                                view.setEnabled(true);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Choosing correct locks the answer again and puts back the stored one, undoing edits made
        // after choosing incorrect.
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                View row_resp = viewGroup.getChildAt(i);
                                row_resp.setEnabled(false);
                            }
                            getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            Gson gson = new Gson();
                            // Elements come back from Gson as generic JSON values, so each one is re-parsed from its text
                            ArrayList<?> multiAnswerList = gson.fromJson(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
                            // Answers are paired with collected views purely by position: answer i
                            // is written to the i-th child in viewMultiList, and only when that
                            // child is an EditText.
                            for (int i = 0; i < multiAnswerList.size(); i++) {
                                AnswerForm answerForm = gson.fromJson(multiAnswerList.get(i).toString(), AnswerForm.class);
                                if (viewMultiList.get(i) instanceof EditText) {
                                    EditText editText = (EditText) viewMultiList.get(i);
                                    editText.setText(answerForm.question_answer);
                                }
                            }
                            for (View view : viewMultiList) {
                                view.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the submission from the collected questions and writes it to the sync table as
     * completed, then marks the form completed in the form list, shows a toast and opens
     * FormConfirmationActivity. Media answers also update the stored image rows for this
     * stakeholder and question, and MultipleFields answers get per-field entries.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> answerData) {
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        if (answerData.size() > 0) {
            for (int i = 0; i < answerData.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = answerData.get(i).questionId;
                // A null answer becomes an empty string here; the type branches below may set it
                // again.
                answerFormData.question_answer = answerData.get(i).answer != null ? answerData.get(i).answer : "";
                answerFormData.question_key = answerData.get(i).questionKey;
                answerFormData.question_title = answerData.get(i).questionTitle;
                answerFormData.question_type = answerData.get(i).questionType;
                // Image, audio and signature keep the raw answer, null included; a non-empty
                // answer updates the image table row for this user, stakeholder and question, and
                // a failure there empties the answer.
                if (answerData.get(i).questionType.equalsIgnoreCase("image") || answerData.get(i).questionType.equalsIgnoreCase("audio") || answerData.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = answerData.get(i).answer;
                        if (answerData.get(i).answer != null && !answerData.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, answerData.get(i).questionId, answerData.get(i).answer);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (answerData.get(i).questionType.equalsIgnoreCase("video") || answerData.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = answerData.get(i).answer;
                        if (answerData.get(i).answer != null && !answerData.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, answerData.get(i).questionId, answerData.get(i).answer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (answerData.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(myDatabase);
                    // Table rows are added first and serialised into question_answer straight
                    // away, so that text holds only these rows and not the entries parsed below.
                    List<AnswerForm> multifieldAnswer = multiFieldContactInfoTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, answerData.get(i).questionId);
                    if (multifieldAnswer != null) {
                        for (AnswerForm answerForm : multifieldAnswer) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        Gson gson = new Gson();
                        answerFormData.question_answer = gson.toJsonTree(answerFormData.multifield_answer).toString();
                    }
                    try {
                        Gson gson = new Gson();
                        // The stored answer is read as a JSON array of strings, each parsed as a
                        // JSON object with question_id, question_key, question_title,
                        // question_type and question_answer, and each becomes one more
                        // multifield_answer entry. A parse failure stops the rest and keeps what
                        // was added.
                        List<String> multiAnswerList = gson.fromJson(answerData.get(i).answer, ArrayList.class);
                        if (multiAnswerList != null) {
                            for (int j = 0; j < multiAnswerList.size(); j++) {
                                JsonObject jsonObj = gson.fromJson(multiAnswerList.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObj.get("question_id").getAsString();
                                answerForm.question_key = jsonObj.get("question_key").getAsString();
                                answerForm.question_title = jsonObj.get("question_title").getAsString();
                                answerForm.question_type = jsonObj.get("question_type").getAsString();
                                // Image, audio and signature sub-answers fall back to an empty
                                // string when question_answer is missing or not text; video and
                                // file keep their default; any other type lets the failure end the
                                // parsing.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsonObj.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObj.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsonObj.get("question_answer").getAsString();
                                }
                                answerFormData.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", answerData.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = answerData.get(i).answer != null ? answerData.get(i).answer : "";
                }
                answerFormDataList.add(answerFormData);
            }
        }
        SyncContactInfoTable syncContactInfoTable = null;
        // Either branch builds the same table wrapper on the open database.
        if (strQcType != null) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncContactInfoTable = new SyncContactInfoTable(myDatabase);

        } else {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncContactInfoTable = new SyncContactInfoTable(myDatabase);
        }
        // The status "completed" goes both to the sync row and, through updateFormList, to the
        // form list; 0 is passed as the row's numeric flag, and the current time stamp is passed
        // in two positions around startDate.
        String status = "completed";
        syncContactInfoTable.insertToTable(answerFormDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), status, 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        updateFormList(status);
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, FormConfirmationActivity.class);
        // Request code 6 is not one of the media codes, so the confirmation screen's result
        // reaches the common_result branch of onActivityResult.
        startActivityForResult(intent, 6);
    }

    /**
     * Fills the question area: background, title, question image, instructions, instruction image
     * and the add-more buttons. The answer view is built only when isAddMore is true; callers
     * restoring response copies pass false and then build one view per copy themselves.
     */
    private void setValueToScreen(final FormQuestionDbModel questionsList, final boolean isAddMore) {
        binding.tvQuesKey.setVisibility(View.GONE);

        // Label questions get the bisque background, every other type the white one.
        if (questionsList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // When CommonUtils.getDrawable finds an image for the title, the title shows
        // CommonUtils.firstString plus secondString with the image span over the last character of
        // firstString.
        if (CommonUtils.getDrawable(this, questionsList.questionTitle) != null) {
            ImageSpan image = new ImageSpan(CommonUtils.getDrawable(this, questionsList.questionTitle));
            // Append the image into spannable.
            SpannableString ss2 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            ss2.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            binding.tvQuestionTitle.setText(ss2);
        } else {
            // Html.fromHtml renders paragraph breaks as double newlines; removing them keeps the
            // title compact.
            Spanned htmlTitle = Html.fromHtml(questionsList.questionTitle);
            binding.tvQuestionTitle.setText(String.valueOf(htmlTitle).replaceAll("\n\n", ""));
        }

        if (questionsList.questionImage != null && questionsList.questionImage.length() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
        }
        // The question image is loaded even when the question has none.
        AllDownloadedImageTable allImageTable = new AllDownloadedImageTable(mContext, myDatabase);
        // The image path comes from AllDownloadedImageTable.getLocalImage and is loaded by Picasso
        // as a file URI into the question image view.
        Picasso.with(mContext)
                .load("file://" + allImageTable.getLocalImage(questionsList.questionImage))
                .into(binding.ivQuestionImage);

        currentQuestionId = questionsList.questionId;

        if (questionsList.helptext != null) {
            if (questionsList.helptext.instruction != null && questionsList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(this, questionsList.helptext.instruction) != null) {
                    ImageSpan image = new ImageSpan(CommonUtils.getDrawable(this, questionsList.helptext.instruction));
                    // Append the image into spannable.
                    SpannableString ss2 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    ss2.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

                    binding.tvInstruction.setText(ss2);
                } else {
                    Spanned htmlInstruction = Html.fromHtml(questionsList.helptext.instruction);
                    binding.tvInstruction.setText(htmlInstruction);
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // tvInst is shown or hidden again by this second check, so its final visibility
            // follows the instruction file rather than the instruction text.
            if (questionsList.helptext.instruction_file != null && questionsList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable instructionImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                Picasso.with(mContext)
                        .load("file://" + instructionImageTable.getLocalImage(questionsList.helptext.instruction_file))
                        .into(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }


        // multiple_answers "1" shows ivAddMore and ivSubMore, which add and remove response copies
        // through onClick.
        if (questionsList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        // isAddMore only controls whether setView runs here; it is not passed on.
        if (isAddMore)
            setView(questionsList, false);
    }



    /**
     * Builds the answer view for a question through GetViewOnType, disables its children so the
     * stored answer is read-only, and adds it to llAnswer. With isMultiField false the answer area
     * is cleared first; with true the view gets a top margin and joins addMoreResponse as another
     * copy. For MultipleFields questions it also rebuilds the sub-question block in llMultiField.
     * A CustomException from the view factory is shown in an alert and ends the build.
     */
    private void setView(final FormQuestionDbModel questionsList, final boolean isMultiField) {

        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionsList);

            // The shared viewGroup field is replaced, so the correctness handlers and the add-more
            // button work on this view from now on.
            viewGroup = getViewOnType.getView(questionsList);

            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    // Disabled children keep the user from changing the answer until the incorrect
                    // option is chosen.
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }

            // Copies are stacked under each other in llAnswer; only the first, non-copy build
            // clears the area.
            if (isMultiField) {
                LinearLayout.LayoutParams layoutParams;
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0, 10, 0, 0);

                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);


            if (questionsList.questionType.equalsIgnoreCase("MultipleFields")) {
                // The sub-question views are rebuilt on every call, and viewMultiList is emptied
                // with them. arlDBMultiAnswerList and viewGroupMultiList are not cleared here and
                // keep growing.
                binding.llMultiField.removeAllViews();
                viewMultiList.clear();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MultiFieldContactInfoTable multiFielddb = new MultiFieldContactInfoTable(myDatabase);

                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                // Sub-questions with their stored answers, for this parent id, form and
                // stakeholder.
                arlDBMultiQuestionsList.addAll(multiFielddb.getAllQuestionAnswerList(appSession.getUserId(), questionsList.questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));


                // aa counts sub-questions from 1 and gives each sub-question view its id.
                int aa = 0;
                for (final FormQuestionDbModel data : arlDBMultiQuestionsList) {
                    aa++;

                    // Each sub-question adds five views to llMultiField in this order: title,
                    // question image, instruction, instruction image and answer view; ivSubMore
                    // removes blocks by that count.
                    TextView questionTitleTv = new TextView(mContext);
                    TextView instructionTv = new TextView(mContext);
                    ImageView imageView = new ImageView(mContext);
                    ImageView instructionImage = new ImageView(mContext);

                    if (CommonUtils.getDrawable(this, data.questionTitle) != null) {

                        ImageSpan image = new ImageSpan(CommonUtils.getDrawable(this, data.questionTitle));
                        // Append the image into spannable.
                        SpannableString ss2 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                        // The guard avoids a span starting at -1 when CommonUtils.firstString is
                        // empty; the image then covers the first character instead.
                        if (CommonUtils.firstString.length() > 0) {
                            ss2.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            ss2.setSpan(image, 0, 1, 0);
                        }
                        // setText receives the plain text from toString, which carries no spans,
                        // so only the text part of the title is shown.
                        questionTitleTv.setText(ss2.toString().trim());

                    } else {
                        Spanned quesData = Html.fromHtml(data.questionTitle);
                        questionTitleTv.setText(String.valueOf(quesData).replaceAll("\n\n", ""));
                    }

                    if (data.questionImage != null && data.questionImage.length() > 0) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AllDownloadedImageTable allImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        Picasso.with(mContext)
                                .load("file://" + allImageTable.getLocalImage(data.questionImage))
                                .into(imageView);
                    }

                    if (data.helptext != null) {
                        if (data.helptext.instruction != null && data.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(this, data.helptext.instruction) != null) {
                                ImageSpan image = new ImageSpan(CommonUtils.getDrawable(this, data.helptext.instruction));
                                // Append the image into spannable.
                                SpannableString ss2 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    ss2.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    ss2.setSpan(image, 0, 1, 0);
                                }

                                instructionTv.setText(ss2.toString().trim());
                            } else {
                                Spanned insData = Html.fromHtml(data.helptext.instruction);
                                instructionTv.setText(insData.toString().trim());

                            }
                        }

                        if (data.helptext.instruction_file != null && data.helptext.instruction_file.length() > 0) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext)
                                    .load("file://" + allImageTable.getLocalImage(data.helptext.instruction_file))
                                    .into(instructionImage);
                        }
                    }

                    // validationOfAllView and viewGroup are replaced for each sub-question, so
                    // after the loop they refer to the last one.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, data);

                    viewGroup = getViewOnType.getView(data);
                    // Every sub-question view group is kept here as well as being added to
                    // llMultiField below.
                    viewGroupMultiList.add(viewGroup);


                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View view = viewGroup.getChildAt(i);
                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }


                    // Example: the first sub-question's view gets id 1001, the second 1002; the
                    // same ids are given again each time the block is rebuilt.
                    viewGroup.setId(aa + 1000);
                    // Assign View Design
                    questionTitleTv.setTextSize(15);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(0, 15, 0, 0);
                    questionTitleTv.setLayoutParams(layoutParams);

                    instructionTv.setTextSize(15);
                    instructionTv.setLayoutParams(layoutParams);

                    layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Answer views get a 30-pixel bottom margin, while titles and instructions
                    // share a 15-pixel top margin.
                    layoutParams.setMargins(0, 0, 0, 30);

                    viewGroup.setLayoutParams(layoutParams);
                    binding.llMultiField.addView(questionTitleTv);
                    binding.llMultiField.addView(imageView);
                    binding.llMultiField.addView(instructionTv);
                    binding.llMultiField.addView(instructionImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel multiAnswerDbModel = new FormAnswerDbModel();
                    // The id is kept as text so the next task can find the sub-view with
                    // findViewById(Integer.parseInt(viewId)); ids from 1001 up have no minus sign,
                    // so the replace leaves them unchanged.
                    multiAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    multiAnswerDbModel.questionData = data;
                    multiAnswerDbModel.multiFieldId = questionsList.questionId;

                    arlDBMultiAnswerList.add(multiAnswerDbModel);


                    // Copies are recorded in tempDBMultiAnswerList so navigation can later write
                    // stored sub-answers back into their EditTexts.
                    if (isMultiField) {

                        // Only skipped when every stored answer belongs to this multi-field question.
                        boolean isExist = true;

                        // Example: with entries only for question Q7 and Q7 rebuilt, isExist stays
                        // true and nothing is added; one entry from another question Q3 makes it
                        // false and the new entry is appended.
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel multiAnswer : tempDBMultiAnswerList) {

                                if (!multiAnswer.multiFieldId.equalsIgnoreCase(questionsList.questionId)) {
                                    isExist = false;
                                }

                            }

                            if(!isExist){
                                tempDBMultiAnswerList.add(multiAnswerDbModel);
                            }

                        } else {
                            tempDBMultiAnswerList.add(multiAnswerDbModel);
                        }

                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        }
        catch (CustomException e) {
            // The alert shows the exception text; views already added before the failure stay on
            // screen.
            CommonUtils.showAlert(this, e.toString());
        }
    }

    /**
     * Prepares a question before display by filling values from other forms. Title and option
     * replacement and autofill each run when their flag is "1"; then at most one of the following
     * applies, checked in this order: level, score, dynamic query, calculated field, relational
     * field. Answers from other forms are read per stakeholder from the table that matches the
     * configured form type name; a name not listed leaves the answer empty.
     */
    private void settingFormQuestion(FormQuestionDbModel modelQuestionData) {
        if (!TextUtils.isEmpty(modelQuestionData.replacement_setting) && modelQuestionData.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel modelAutoFill = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // A failed lookup is only printed and keeps the empty model created above; a null
                // result skips replacement entirely.
                modelAutoFill = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId,
                        modelQuestionData.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            if (modelAutoFill != null) {
                // Each form type name picks its own answer table; "Event Form" answers are read
                // from the follow-up table, as for "Follow Up Form".
                if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeholderViewDetailTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, strStakeHolderId);
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionId(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new TrackingQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase)
                            .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, strStakeHolderId);
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, strStakeHolderId);
                }

                // The title is rewritten only when title_replacement is "1" and the answer found
                // is non-empty; otherwise the token stays in the title as stored.
                if (!TextUtils.isEmpty(modelQuestionData.title_replacement) && modelQuestionData.title_replacement.equalsIgnoreCase("1")
                        && !TextUtils.isEmpty(answer)) {
                    // replaceAll reads replace_token as a regular expression, so a '$' or '\' in
                    // it takes its regex meaning; the answer is inserted literally.
                    modelQuestionData.questionTitle = modelQuestionData.questionTitle.
                            replaceAll(modelAutoFill.replace_token, Matcher.quoteReplacement(answer));
                }

                // Options are changed in place on the same objects and put back in the same order,
                // keys included, so getFormattedAnswerKey later returns the replaced keys.
                if (!TextUtils.isEmpty(modelQuestionData.option_replacement) && modelQuestionData.option_replacement.equalsIgnoreCase("1")
                        && !TextUtils.isEmpty(answer) ) {
                    List<OptionsModel> modelArrayList = new ArrayList<>();
                    if (modelQuestionData.options.size() > 0) {
                        for (int i = 0; i < modelQuestionData.options.size(); i++) {
                            OptionsModel model = modelQuestionData.options.get(i);
                            // The answer is quoted for the replacement side in the same way as in
                            // the title.
                            model.value = model.value.replaceAll(modelAutoFill.replace_token, Matcher.quoteReplacement(answer));
                            model.key = model.key.replaceAll(modelAutoFill.replace_token, Matcher.quoteReplacement(answer));
                            modelArrayList.add(model);
                        }
                        modelQuestionData.options.clear();
                        modelQuestionData.options.addAll(modelArrayList);
                    }
                }
            }
        }
        // Autofill copies another form's answer into this question's answer when it is non-empty;
        // it uses the reference_* fields rather than the replacement ones, and a later branch
        // below may overwrite the answer again.
        if (!TextUtils.isEmpty(modelQuestionData.autofill_setting) && modelQuestionData.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel modelAutoFill = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                modelAutoFill = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId,
                        modelQuestionData.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            if (modelAutoFill != null) {
                if (modelAutoFill.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeholderViewDetailTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, strStakeHolderId);
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionId(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new TrackingQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase)
                            .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, strStakeHolderId);
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, strStakeHolderId);
                }

                // An empty answer leaves the stored answer in place.
                if (!TextUtils.isEmpty(answer)) {
                        modelQuestionData.answer = answer;
                }
            }
        }

        // Each level rule adds "true" plus its operator when the other form's answer equals
        // option_answer, or "false" when it differs; a rule with no answer adds nothing. Example:
        // rule one matches with operator "&&" and rule two does not, giving [true, &&, false] for
        // CommonUtils.getLevelCal.
        if (modelQuestionData.questionType != null && modelQuestionData.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> list = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                list.addAll(new LevelSettingTable(myDatabase)
                        .getLevelSetting(appSession.getUserId(), modelQuestionData.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> stringList = new ArrayList<>();
            if (list.size() > 0) {
                for (LevelModel levelModelData : list) {
                    String answer ="";
                    if (levelModelData.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new StakeholderViewDetailTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, strStakeHolderId);
                    } else if (levelModelData.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                                .getAnswerOfQuestionId(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModelData.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new TrackingQuestionAnswerTable(myDatabase)
                                .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModelData.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new ScreeningFormActivityQuetionTable(myDatabase)
                                .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModelData.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FollowUpQuestionAnswerTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, strStakeHolderId);
                    } else if (levelModelData.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FollowUpQuestionAnswerTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, strStakeHolderId);
                    }
                    // The stored answer is compared case-insensitively with the trimmed
                    // option_answer.
                    if (!TextUtils.isEmpty(answer)) {
                        if (answer.equalsIgnoreCase(levelModelData.option_answer.trim())) {
                            stringList.add("true");
                            if (!TextUtils.isEmpty(levelModelData.operator)) {
                                stringList.add(levelModelData.operator.toString().trim());
                            }
                        } else {
                            stringList.add("false");
                        }
                    }
                }
                try {
                    if (stringList.size() > 0) {
                        // A true result gives the level_name of the first rule, whichever rules
                        // matched; a false one gives "No level.". With no answers at all the list
                        // is empty and the answer is left unchanged.
                        modelQuestionData.answer = CommonUtils.getLevelCal(stringList)?list.get(0).level_name:"No level.";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    modelQuestionData.answer = "";
                }
            }
        } else if (modelQuestionData.questionType.equalsIgnoreCase("score")) {
            String strAnswer="";
            int totalScore = 0;
            List<FormQuestionDbModel> modelArrayList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // The questions to add up are chosen by the table from score_preference, within this
            // form and stakeholder.
            modelArrayList.addAll(new ContactInfoFormQuestionAnswerTable(myDatabase)
                    .getAllQuestionAnswerListWithIn(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(),
                            appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, modelQuestionData.score_preference));

            for (int i = 0; i < modelArrayList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(
                        myDatabase);
                modelArrayList.get(i).replacement_setting_data.addAll
                        (replacementTable.getFormTitle(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(
                        myDatabase);
                modelArrayList.get(i).autofill_setting_data.addAll(autoFillTable
                        .getFormTitle(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable
                        .getFormSkipPattern(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable
                        .getValidationCondition(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId);


                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(
                        myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable
                        .getFormSkipPattern(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId);

                modelArrayList.get(i).logic = logicModel;
            }

            for (FormQuestionDbModel source : modelArrayList) {
                if (source.options != null && source.options.size() > 0 && !TextUtils.isEmpty(source.answer)) {
                    // multiple selected answers are joined with "§"
                    String[] ss = source.answer.split("§");
                    // Example: answer "A§B" with option A scored 2 and B scored 3 adds 5; an
                    // option with an empty score adds nothing, and values are compared
                    // case-insensitively.
                    if (ss.length > 0) {
                        for (String selectedValue : ss) {
                            for (OptionsModel optionsModel : source.options) {
                                if (selectedValue.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        totalScore = totalScore + Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    } else {
                        for (OptionsModel optionsModel : source.options) {
                            if (source.answer.equalsIgnoreCase(optionsModel.value)) {
                                if (!TextUtils.isEmpty(optionsModel.score)) {
                                    totalScore = totalScore + Integer.parseInt(optionsModel.score);
                                }
                            }
                        }
                    }
                }
            }
            strAnswer= String.valueOf(totalScore);
            modelQuestionData.answer = strAnswer;
        } else if (!TextUtils.isEmpty(modelQuestionData.dynamic_query) && modelQuestionData.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                dynamicQueryModel = new DynamicQuerySettingTable(myDatabase)
                        .getDynamicQueryDetailsByQuestionId(appSession.getUserId(),
                                strFormId, modelQuestionData.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // answerFirst and answerSecond stay empty when the form type name matches none of the
            // listed tables.
            String answerFirst = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new ContactInfoFormQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionId(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, strStakeHolderId,appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, strStakeHolderId);
            }

            String answerSecond = "";
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new ContactInfoFormQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionId(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, strStakeHolderId,appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, strStakeHolderId);
            }


            String strAnswer="";
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both dates; null on either side returns without setting an
                // answer.
                if (answerFirst !=null && answerSecond !=null) {
                    if (answerFirst.equalsIgnoreCase("99-99-9999") || answerSecond.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getDateBetweenDates(answerFirst, answerSecond);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For the age functions a missing or unknown second date is replaced by the
                // current time in milliseconds as text, so the age is measured up to now.
                if (answerSecond !=null && !answerSecond.equalsIgnoreCase("99-99-9999") && !answerFirst.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answerFirst, answerSecond);
                } else {
                    if (answerFirst.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answerFirst, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date use the first date alone.
                if (answerFirst.equalsIgnoreCase("99-99-9999")){
                    return;
                }
                strAnswer=  DynamicCalculationForFormUtil.getYearFromDate(answerFirst);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (answerFirst.equalsIgnoreCase("99-99-9999")){
                    return;
                }
                strAnswer=  DynamicCalculationForFormUtil.getMonthFromDate(answerFirst);
            }else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (answerFirst.equalsIgnoreCase("99-99-9999")){
                    return;
                }
                strAnswer=  DynamicCalculationForFormUtil.getDayFromDate(answerFirst);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (answerSecond !=null && !answerSecond.equalsIgnoreCase("99-99-9999") && !answerFirst.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answerFirst, answerSecond);
                }else {
                    if (answerFirst.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answerFirst, String.valueOf(System.currentTimeMillis()));
                }
            }else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (answerSecond !=null && !answerSecond.equalsIgnoreCase("99-99-9999") && !answerFirst.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answerFirst, answerSecond);
                }else {
                    if (answerFirst.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answerFirst, String.valueOf(System.currentTimeMillis()));
                }
            }else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (answerSecond !=null && !answerSecond.equalsIgnoreCase("99-99-9999") && !answerFirst.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answerFirst, answerSecond);
                }else {
                    if (answerFirst.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answerFirst, String.valueOf(System.currentTimeMillis()));
                }
            } else {
                return;
            }
            // Reached only when a function produced a result; every early return above keeps the
            // stored answer.
            modelQuestionData.answer = strAnswer;
        } else if (modelQuestionData.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> modelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                modelList.addAll(new CalculatedFieldTable(myDatabase).getAllDetailsByQuestionId(appSession.getUserId(),
                            strFormId, modelQuestionData.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // answerOne carries the integer total between steps and answerTwo the date text; both
            // start empty or zero for each question.
            int answerOne = 0;
            String answerTwo = "";
            for (CalculatedModel model : modelList) {
                String strAnswer="";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new StakeholderViewDetailTable(myDatabase)
                            .getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                    model.cal_question_id, appSession.getUserLanguageId(),strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new TrackingQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                    model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new ScreeningFormActivityQuetionTable(myDatabase)
                            .getAnswerOfStakeQuestionId(appSession.getUserId(),
                                    model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeId(appSession.getUserId(),
                                    model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeId(appSession.getUserId(),
                                    model.cal_question_id, strStakeHolderId);
                }

                if (model.cal_question_type.equalsIgnoreCase("Date")){
                   if(strAnswer!=null && !strAnswer.equalsIgnoreCase("99-99-9999")) {
                       answerTwo = DynamicCalculationForFormUtil.
                               calculateCalendar(answerTwo,model.operator,strAnswer, model.value_to_be_added);
                   }
                }else {
                    answerOne = DynamicCalculationForFormUtil.calculateMath(answerOne, model.operator,
                            strAnswer, model.value_to_be_added);

                }
            }
            // The date result wins when it is non-empty; otherwise the integer total, converted to
            // text, becomes the answer.
            if (!TextUtils.isEmpty(answerTwo)){
                answerTwo = answerTwo.trim();
            } else {
                answerTwo =String.valueOf(answerOne);
            }
            modelQuestionData.answer = answerTwo;
        } else if (!TextUtils.isEmpty(modelQuestionData.relational_field) && modelQuestionData.relational_field.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel modelAutoFill = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                modelAutoFill = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId,
                        modelQuestionData.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            // These lookups find the answer by question id and stakeholder without a form id.
            if (modelAutoFill.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByQuestionId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, appSession.getUserLanguageId(),strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfStakeQuestionId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, strStakeHolderId);
            }

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(modelAutoFill.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel model : arlDBQuestionsList.get(i).options) {
                            // Example: referenced answer "Male" with option Male→1 sets
                            // relationalDummyAnswer to "1"; with no match, or when the referenced
                            // question is not in this form, the field keeps its value.
                            if (answer.equalsIgnoreCase(model.value)) {
                                modelQuestionData.relationalDummyAnswer = model.key;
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
     * Applies or releases field skip rules for an answer. formType carries the answer text, turned
     * into option keys by getFormattedAnswerKey using each rule's question_type. Rules with
     * is_unknown set act on placeholder keys; other rules act when a key equals one of their
     * responses, skipping the listed questions when ischecked is true and releasing them when
     * false. A question is marked skipped only when no question has skipped it yet, and released
     * only when this rule's question is the one that skipped it, so rules from different questions
     * do not undo each other. The remaining three arguments go to updateSkipQuestion in order.
     */
    private void skipFieldsStudyForm(String formType, List<FieldSkipPatternModel> fieldSkipPatternModelList, String subStudyID, String formID, String formVersion, boolean ischecked, List<OptionsModel> optionsModelList) {
        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {
            List<String> responseFromQuestion = fieldSkipPatternModel.response;
            List<String> strFormattedAnswerKey = getFormattedAnswerKey(formType, optionsModelList, fieldSkipPatternModel.question_type);
            for (String strFormattedAnswer : strFormattedAnswerKey) {
                String strIsUnknown = fieldSkipPatternModel.is_unknown;
                // A null is_unknown or one equal to "0" sends the rule to the response-matching
                // branch below.
                if (strIsUnknown != null && !strIsUnknown.equalsIgnoreCase("0")) {
                    String[] skipQuestionsArray = fieldSkipPatternModel.skip_questions.split(",");
                    for (int i = 0; i < skipQuestionsArray.length; i++) {
                        // Placeholder "unknown" answers skip the question; real answers release a skip set by this question
                        if (!strFormattedAnswer.equalsIgnoreCase("9999999999999999") && !strFormattedAnswer.equalsIgnoreCase("99-99-9999") && !strFormattedAnswer.equalsIgnoreCase("99:99") && !strFormattedAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                            String strSkipQuestionID = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionsArray[i], strStakeHolderId);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strSkipQuestionID)) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionsArray[i], subStudyID, formID, formVersion, 0, "");
                            }
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                            String strSkipQuestionID = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionsArray[i], strStakeHolderId);
                            // The skip is written with this rule's question id, which the release
                            // branches later compare against.
                            if (strSkipQuestionID == null || strSkipQuestionID.equalsIgnoreCase("")) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionsArray[i], subStudyID, formID, formVersion, 1, fieldSkipPatternModel.question_id);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < responseFromQuestion.size(); i++) {
                        if (strFormattedAnswer.equalsIgnoreCase(responseFromQuestion.get(i))) {
                            // Example: skip_questions "12,13" with response "2" and an answer key
                            // "2" affects questions 12 and 13.
                            String[] skipQuestionsArray = fieldSkipPatternModel.skip_questions.split(",");
                            for (int j = 0; j < skipQuestionsArray.length; j++) {
                                // The next task passes true to skip, the back task false to
                                // release.
                                if (ischecked) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                    String strSkipQuestionID = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionsArray[j], strStakeHolderId);
                                    if (strSkipQuestionID == null || strSkipQuestionID.equalsIgnoreCase("")) {
                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionsArray[j], subStudyID, formID, formVersion, 1, fieldSkipPatternModel.question_id);
                                    }
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                    String strSkipQuestionID = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionsArray[j], strStakeHolderId);
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strSkipQuestionID)) {
                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionsArray[j], subStudyID, formID, formVersion, 0, "");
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
     * Sets or clears the skip flag of every form listed in skip_forms of each rule whose response
     * matches an answer key; ischecked true passes 1, false passes 0. Responses and keys are
     * trimmed before comparing. strFormID is passed on as the third argument of updateSkipForm;
     * both callers give the stakeholder id.
     */
    private void skipForm(String formType, List<FormSkipPatternModel> formSkipPatternModelList, String strFormID, List<OptionsModel> optionsModelList, boolean ischecked) {
        if (formSkipPatternModelList != null && formSkipPatternModelList.size() > 0) {
            for (FormSkipPatternModel formSkipPatternModel : formSkipPatternModelList) {
                List<String> responseFromQuestion = formSkipPatternModel.response;
                List<String> modifiedFormattedAnswerKey = getFormattedAnswerKey(formType, optionsModelList, formSkipPatternModel.question_type);
                for (String getAnswerKey : modifiedFormattedAnswerKey) {
                    for (int i = 0; i < responseFromQuestion.size(); i++) {
                        // A rule whose response matches several keys writes the same flags again
                        // for each match.
                        if (getAnswerKey.trim().equalsIgnoreCase(responseFromQuestion.get(i).trim())) {
                            String[] strSkipForms = formSkipPatternModel.skip_forms.split(",");
                            for (int j = 0; j < strSkipForms.length; j++) {
                                if (ischecked) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strSkipForms[j], strFormID, 1);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strSkipForms[j], strFormID, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Marks strFormId for this stakeholder with the given status and the flag 1 in the form list;
     * a failure is printed and the submission itself stays saved.
     */
    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Advances to the next question. The background step only sleeps 100 ms so the progress dialog
     * can appear; validation, skip rules, saving and moving to the next shown question all run in
     * onPostExecute on the main thread.
     */
    class AsyncTaskNextQuestion extends  AsyncTask<Void, Void, Void> {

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
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (checkValidation()) {
                // With no questions loaded there is nothing to save or move to.
                if (arlDBQuestionsList.size() == 0) {
                    if (progressDialogBack != null)
                        progressDialogBack.dismiss();
                    return;
                }
                boolean isAllRequiredFieldsFilled;

                try {
                    // Required questions are always validated; optional ones only when the view
                    // holds an answer. A RuntimeException from the check counts as valid.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isAllRequiredFieldsFilled = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        if (getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).length() > 0) {
                            isAllRequiredFieldsFilled = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        } else {
                            isAllRequiredFieldsFilled = true;
                        }
                    }
                } catch (RuntimeException re) {
                    // A failed check lets the question pass as if filled in.
                    isAllRequiredFieldsFilled = true;
                    re.printStackTrace();
                }

                // Check all required fields of a multiple-field question
                if (isAllRequiredFieldsFilled) {
                    // For MultipleFields, each required sub-question of this parent is validated
                    // in its own view, found by the saved id; the first failure stops the check
                    // and nothing is saved.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {

                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                        // findViewById searches llMultiField, so only sub-views
                                        // currently in the block can be found.
                                        ViewGroup llSelected = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                        isAllRequiredFieldsFilled = validationOfAllView.doValidationOnView(llSelected, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                        if (!isAllRequiredFieldsFilled) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (isAllRequiredFieldsFilled) {
                        String strQuestionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                        /////////////// Monthly Calculation / Dynamic Eligibility / Skip Settings
                        String strResult = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(),
                                arlDBQuestionsList.get(questionPointer));
                        // Only numeric, score, calculated and choice types run these rules, and
                        // only the first of month calculation, dynamic eligibility or skip setting
                        // whose status is set and not "0".
                        if (strQuestionType.equals("decimal") || strQuestionType.equals("equation_based") || strQuestionType.equals("float") ||
                                strQuestionType.equals("calculated-field") || strQuestionType.equals("score") || strQuestionType.equals("integer")
                                || strQuestionType.equals("checkbox") || strQuestionType.equals("radio") || strQuestionType.equals("dropdown")) {
                            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                                List<MonthCalculationModel> list = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (list != null && list.size() > 0) {
                                    for (MonthCalculationModel monthCal : list) {
                                        if (monthCal.range_start != null && monthCal.range_end != null) {
                                            int intEnteredResult;
                                            try {
                                                // An answer that is not an integer skips this rule
                                                // and moves to the next.
                                                intEnteredResult = Integer.parseInt(strResult);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            // Example: a range 1 to 3 applies to the answer "2";
                                            // "4" is outside and "2.5" is not an integer.
                                            if (Integer.parseInt(monthCal.range_start) <= intEnteredResult && intEnteredResult <= Integer.parseInt(monthCal.range_end)) {
                                                // skip_form passes 0 with the stakeholder id for
                                                // each listed form.
                                                if (monthCal.action_type.equalsIgnoreCase("skip_form")) {
                                                    String[] strArr = monthCal.skiped_form.split(",");
                                                    for (int i = 0; i < strArr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strArr[i], strStakeHolderId, 0);
                                                    }
                                                } else if (monthCal.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] strArr = monthCal.skiped_question.split(",");
                                                    for (int i = 0; i < strArr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                        String strSkipQuestion = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strArr[i], strStakeHolderId);
                                                        // A question already skipped by any question is left
                                                        // alone, so the first one to skip it stays recorded.
                                                        if (strSkipQuestion == null || strSkipQuestion.equalsIgnoreCase("")) {
                                                            contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strArr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                                // Dynamic eligibility equations are written in option keys and
                                // evaluated after the selected keys are replaced.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                                List<DynamicEligibilitySettingModel> list = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (list != null && list.size() > 0) {
                                    for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : list) {
                                        String[] strArr;
                                        // getAnswerKeyByView is called twice, once to test for
                                        // null and once to split the selected keys on "§".
                                        if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                            strArr = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                        } else
                                            strArr = null;
                                        // Selected answer keys become "true" in the equation
                                        if (strArr != null && strArr.length > 0) {
                                            for (int i = 0; i < strArr.length; i++) {
                                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + strArr[i] + "\\b", "true");
                                            }
                                        }

                                        // Remaining digits become "false"
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");

                                        // getResultFinal evaluates the rewritten equation text; a
                                        // true result applies the rule's action.
                                        boolean result = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                        if (result) {
                                            if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] strArrForm = dynamicEligibilitySettingModel.skiped_form.split(",");
                                                for (int i = 0; i < strArrForm.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strArrForm[i], strStakeHolderId, 0);
                                                }
                                            } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] strArrQuestions = dynamicEligibilitySettingModel.skiped_question.split(",");
                                                for (int i = 0; i < strArrQuestions.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                    String strSkipQuestion = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strArrQuestions[i], strStakeHolderId);
                                                    if (strSkipQuestion == null || strSkipQuestion.equalsIgnoreCase("")) {
                                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strArrQuestions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                                // Skip settings are read for this question within the session ids
                                // and form.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                                List<SkipSettingModel> list = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (list != null && list.size() > 0) {
                                    for (SkipSettingModel skipSetting : list) {
                                        // Only range_based skip settings are handled; form_skip
                                        // names its forms in skip_questions.
                                        if (skipSetting.skip_based_on != null && skipSetting.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (skipSetting.start_value != null && skipSetting.end_value != null) {
                                                int intEnteredResult;
                                                try {
                                                    intEnteredResult = Integer.parseInt(strResult);
                                                } catch (NumberFormatException e) {
                                                    continue;
                                                }
                                                if (Integer.parseInt(skipSetting.start_value) <= intEnteredResult && intEnteredResult <= Integer.parseInt(skipSetting.end_value)) {
                                                    // The action names here are form_skip and
                                                    // question_skip, unlike skip_form and skip_question
                                                    // in the two rule kinds above.
                                                    if (skipSetting.action_type.equalsIgnoreCase("form_skip")) {
                                                        String[] strArr = skipSetting.skip_questions.split(",");
                                                        for (int i = 0; i < strArr.length; i++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strArr[i], strStakeHolderId, 0);
                                                        }
                                                    } else if (skipSetting.action_type.equalsIgnoreCase("question_skip")) {
                                                        String[] strArr = skipSetting.skip_questions.split(",");
                                                        for (int i = 0; i < strArr.length; i++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                            String strSkipQuestion = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strArr[i], strStakeHolderId);
                                                            if (strSkipQuestion == null || strSkipQuestion.equalsIgnoreCase("")) {
                                                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strArr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                        /////////////// Skip Settings ends


                        ////////////// Skip Field Settings Started
                        skipFieldsStudyForm(strResult, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);

                        /////////////Form Skip Setting  Started
                        skipForm(strResult, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);

                        // Sub-answers are saved row by row in the multi-field table under the
                        // parent id, each marked answered when non-blank, with correction flag 0
                        // and the current pointer and startDate.
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                    if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                        continue;
                                    }
                                    // Entries for other parent questions are passed over by the
                                    // continue above, so only this question's sub-views are read.
                                    ViewGroup llSelected = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                    String strFieldResult = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, llSelected, arlDBMultiAnswerList.get(i).questionData);
                                    try {
                                        String isAnswered;
                                        if (strFieldResult.trim().length() == 0) {
                                            isAnswered = "0";
                                        } else {
                                            isAnswered = "1";
                                        }
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(myDatabase);
                                        multiFieldContactInfoTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                                arlDBMultiAnswerList.get(i).questionData.questionId, strFieldResult, isAnswered, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        try {
                            // With response copies, each copy's answer is read with the current
                            // type and the list is kept in mapAddMore and saved as its toString
                            // text; for example copies answered "5" and "7" save "[5, 7]". The
                            // copy state is then reset for the next question.
                            if (addMoreResponse.size() > 0) {
                                List<String> list = new ArrayList<>();
                                for (ViewGroup viewGroup : addMoreResponse) {
                                    list.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer)));
                                }
                                mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, list);
                                isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, Boolean.TRUE);
                                countMoreResponse = 0;
                                addMoreResponse.clear();
                                saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), list.toString(), "1");

                            } else {
                                // Without copies the single answer read earlier is saved.
                                saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), strResult, "1");
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Advance past skipped questions to the next one to show
                            while (true) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                // Example: on index 3 of 5 with index 4 skipped, the pointer goes
                                // to 4, is skipped, then reaches 5 and the submit step below runs.
                                questionPointer = questionPointer + 1;
                                if (questionPointer < maxQuestions) {
                                    formQuestionDbModel = contactInfoFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "CF", strStakeHolderId);
                                    // The correctness options follow the stored isInCorrect flag
                                    // of each question read, skipped ones included, so the last
                                    // question read decides.
                                    if (formQuestionDbModel.isInCorrect == 1) {
                                        binding.rbCorrect.setChecked(false);
                                        binding.rbIncorrect.setChecked(true);
                                    } else {
                                        binding.rbCorrect.setChecked(true);
                                        binding.rbIncorrect.setChecked(false);
                                    }
                                    if (formQuestionDbModel.skipQuestion == 1) {
                                        continue;
                                    } else {
                                        // A question with saved copies is shown without its normal
                                        // view, then one view per saved answer is rebuilt as a
                                        // copy, and countMoreResponse resumes from their number.
                                        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                            boolean isFirstTime = false;
                                            setValueToScreen(formQuestionDbModel, isFirstTime);

                                            binding.llAnswer.removeAllViews();

                                            List<String> ansList = mapAddMore.get(formQuestionDbModel.questionId);
                                            countMoreResponse = ansList.size();
                                            for (String strAns : ansList) {
                                                formQuestionDbModel.answer = strAns;
                                                // Each rebuilt view joins addMoreResponse through
                                                // setView, so the next save reads every copy again.
                                                setView(formQuestionDbModel, true);
                                            }
                                            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                                if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                            if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                                String strMultipleFieldAns = "";
                                                                // The stored sub-answers are read from the
                                                                // stakeholder multi-field table when strFrom is
                                                                // "Stack Holder Form", otherwise from the screening
                                                                // multi-field table.
                                                                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDatabase);
                                                                    strMultipleFieldAns = multiFieldStackHolderQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId,
                                                                            strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                                                } else {
                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDatabase);
                                                                    strMultipleFieldAns = multiFieldScreenFormQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId,
                                                                            strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                                                }

                                                                // Only a JSON array answer is restored; children
                                                                // whose id matches this entry's viewId receive
                                                                // successive array elements, and only EditText
                                                                // content is set.
                                                                if (strMultipleFieldAns.contains("[")) {
                                                                    List<String> strTempList = new Gson().fromJson(strMultipleFieldAns, ArrayList.class);
                                                                    int index = 0;
                                                                    for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                                        if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {
                                                                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                                if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                                    ((EditText) viewGroup.getChildAt(0)).setText(strTempList.get(index));
                                                                                }
                                                                                index++;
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
                                            if (formQuestionDbModel != null) {
                                                // Questions without copies pass through
                                                // settingFormQuestion first, so replacements and
                                                // computed answers are current before the view is
                                                // built.
                                                settingFormQuestion(formQuestionDbModel);
                                                boolean isFirstTime = true;
                                                setValueToScreen(formQuestionDbModel, isFirstTime);
                                            }
                                        }
                                    }
                                    // The last index turns the next button into submit; every
                                    // shown question after the first shows the back button.
                                    if (questionPointer == maxQuestions - 1) {
                                        binding.tvNext.setText(R.string.submit);
                                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                    } else
                                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                }
                                // The pointer equals maxQuestions after the last question is saved
                                // or when all later ones are skipped; submission also needs the
                                // button text to read "Submit", compared case-insensitively.
                                if (questionPointer == maxQuestions) {
                                    if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                        if (progressDialogBack != null)
                                            progressDialogBack.dismiss();

                                        // Without location permission the request is made and
                                        // nothing is submitted.
                                        if (CommonUtils.checkPermission(mContext)) {
                                            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                            // Either the GPS or the network location provider must be on before
                                            // submission is allowed.
                                            boolean isGPSEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                                                    || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
                                            if (isGPSEnabled) {
                                                // A fresh fix is requested, but the values read next
                                                // come from LocationSession and may be from an
                                                // earlier fix.
                                                locationTracker.onUpdateLocation();

                                                LocationSession locationSession = new LocationSession(mContext);
                                                latitude = locationSession.getLatitude();
                                                longitude = locationSession.getLongitude();

                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                builder.setCancelable(false);
                                                builder.setMessage(getString(R.string.msg_submition));
                                                // Ok collects every answer and writes the
                                                // submission; Cancel re-enables the next button and
                                                // keeps the preview open.
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
                                                        list.addAll(getAllDataFromDatabaseStudyForm());
                                                        setOfflineDataStudyForm(list);
                                                    }
                                                });

                                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        binding.tvNext.setEnabled(true);
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.show();
                                            } else {
                                                // When both providers are off the user is offered
                                                // the location settings screen, opened with
                                                // AppConstant.REQUEST_CODE_LOCATION.
                                                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        startActivityForResult(callGPSSettingIntent, AppConstant.REQUEST_CODE_LOCATION);
                                                    }
                                                });
                                            }
                                        } else {
                                            CommonUtils.requestPermission(mContext);
                                        }
                                    }
                                }
                                break;
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            // Every path that reaches here dismisses the dialog, including failed checks and the
            // permission request.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }}



    /**
     * Called by the logout timer; broadcasts an intent with action "interact_user", the same text
     * onEventMainThread reacts to.
     */
    @Override
    public void doLogout() {
        Intent logoutIntent = new Intent("interact_user");
        sendBroadcast(logoutIntent);
    }

    /**
     * Stores the fix as text for the next submission.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Results with RESULT_OK are routed by request code: 1 to 3 go to PictureView, 200 to
     * VideoView, 201 to FileImportView and 0 to BarCodeScanner, each writing into the answer view
     * currently selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // Any other code, such as 6 from the confirmation screen, passes a common_result
                // of 1 or 2 back to the caller and closes this screen; other values are ignored
                // and the preview stays open.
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
                } else {
                    return;
                }

            }
        }
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tvNext) {
            // A new task instance is needed for each press, because an AsyncTask can be executed
            // only once.
            AsyncTaskNextQuestion asyncTaskNextQuestion = new AsyncTaskNextQuestion();
            asyncTaskNextQuestion.execute();


        } else if (i == R.id.tvBackQuestion) {
            AsyncTaskBackQuestion asyncTaskBackQuestion = new AsyncTaskBackQuestion();
            asyncTaskBackQuestion.execute();

        }else if (i == R.id.ivAddMore){
            // The first add-more press on a question records the view on screen as response one;
            // the key then stays in the map, so later presses only add copies.
            if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                addMoreResponse.add(viewGroup);
                isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
            }
            // Example: multiple_number_answer "3" allows two copies: countMoreResponse goes from 0
            // to 1 to 2, and a third press shows the toast, leaving three responses.
            if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                countMoreResponse++;
                setView(formQuestionDbModel, true);
            } else {
                Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
            }
        }else if (i == R.id.ivSubMore) {
            // Removal works only while copies are tracked; the counter and addMoreResponse each
            // drop by one per press.
            if (addMoreResponse.size() > 0) {
                countMoreResponse--;
                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                    // More than five children are needed, so the only sub-question block left is
                    // never removed here.
                    if (binding.llMultiField.getChildCount() > 5) {
                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                        int indexToRemove = binding.llMultiField.indexOfChild(viewGroup);
                        // Remove the last five views of the multi-field block
                        for (int i2 = 0; i2 <= 4; i2++) {
                            binding.llMultiField.removeViewAt(indexToRemove);
                            indexToRemove--;
                        }
                    }
                } else if (binding.llAnswer.getChildCount() > 0) {
                    // For other types the last view added to llAnswer is removed, matching the
                    // last copy in addMoreResponse.
                    binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                }
                addMoreResponse.remove(addMoreResponse.size() - 1);
            }
        }
    }

    /**
     * Setup order matters: intent extras are read before any query that needs the form or
     * stakeholder id, the database is opened before getFormVersion and callApi read it, and the
     * location tracker exists before a submission asks it for a fix. callApi runs last and shows
     * the first question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = PreviewQuestionContactUsActivity.this;
        appSession = new AppSession(mContext);
        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On the "interact_user" event the user is asked to enter the password again before
     * continuing.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);

        }

    }

    /**
     * Leaving the screen clears the session cookie and stops the idle timer; onResume sets the
     * cookie to the current time and restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Only the first result is checked. For request code 1 a grant reloads the form from its first
     * question.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {
        if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED) {

            Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
            if (requestCode == 1) {
                callApi();
            }
        } else {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(mContext, this);
    }

    /**
     * Any touch restarts the idle logout timer.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(mContext, this);
    }

    /*
     * Moves the preview back to the previous question that is not skipped, applies its
     * skip and eligibility rules and shows its stored answer.
     */
    @SuppressLint("StaticFieldLeak")
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        /**
         * The 100 ms sleep only lets the progress dialog appear before the work runs in
         * onPostExecute.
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
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // startPointer lets a press on the first shown question leave the screen unchanged.
            // Example: from index 4 with index 3 skipped, the loop reads 3, continues, then shows
            // 2.
            int startPointer = questionPointer;
            while (true) {
                questionPointer--;
                // Stepping below the first question restores the pointer to the question on
                // screen and leaves the loop.
                if (questionPointer < 0) {
                    questionPointer = startPointer;
                    break;
                }
                if (questionPointer >= maxQuestions) {
                    break;
                }
                // Both branches read the question the same way.
                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    formQuestionDbModel = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                    strFormId, appSession.getUserLanguageId(), "CF", strStakeHolderId);
                } else {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    formQuestionDbModel = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                    strFormId, appSession.getUserLanguageId(), "CF", strStakeHolderId);
                }


                // The correctness options follow the stored isInCorrect flag of each question
                // read, skipped ones included.
                if (formQuestionDbModel.isInCorrect == 1) {
                    binding.rbCorrect.setChecked(false);
                    binding.rbIncorrect.setChecked(true);
                } else {
                    binding.rbCorrect.setChecked(true);
                    binding.rbIncorrect.setChecked(false);
                }


                // A skipped question is passed over without releasing any of its rules.
                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String getAnswer = formQuestionDbModel.answer;

                    // Only integer, checkbox, radio and dropdown types undo these rules, and only
                    // the first configured kind of the three, as in the forward step.
                    if (questionType.equals("integer") ||
                            questionType.equals("checkbox") ||
                            questionType.equals("radio") ||
                            questionType.equals("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null &&
                                !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            List<MonthCalculationModel> monthCalculationModelList = new MonthCalculationTable(myDatabase)
                                    .getMonthCalculationSetting(appSession.getUserId(),
                                            appSession.getProjectId(),
                                            appSession.getActivityId(),
                                            appSession.getSubjectId(),
                                            strFormId,
                                            arlDBQuestionsList.get(questionPointer).questionId);

                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        // Example: a range 1 to 3 with the stored answer "2"
                                        // applies the rule.
                                        if (Integer.parseInt(monthCalculationModel.range_start) <= Integer.parseInt(getAnswer) && Integer.parseInt(getAnswer) <= Integer.parseInt(monthCalculationModel.range_end)) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] split = monthCalculationModel.skiped_form.split(",");
                                                for (int i = 0; i < split.length; i++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), split[i], strStakeHolderId, 0);
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] split = monthCalculationModel.skiped_question.split(",");
                                                for (int i = 0; i < split.length; i++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                                    // Question skips are released through
                                                    // FormActivityQuestionsTable and only when the skip
                                                    // was recorded as made by this question.
                                                    String questionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), split[i], strStakeHolderId);
                                                    if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                            table.updateSkipQuestion(appSession.getUserId(), split[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null &&
                                !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = new DynamicEligibilityTable(myDatabase)
                                    .getDynamicEligibilitySetting(appSession.getUserId(),
                                            appSession.getProjectId(),
                                            appSession.getActivityId(),
                                            appSession.getSubjectId(),
                                            strFormId,
                                            arlDBQuestionsList.get(questionPointer).questionId);

                            if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {

                                for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelList) {

                                    ViewGroup view = null;
                                    try {
                                        // A fresh view is built from the stored question so its
                                        // answer key can be read; a CustomException leaves view
                                        // null.
                                        view = getViewOnType.getView(formQuestionDbModel);
                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }

                                    String[] split = null;
                                    if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,
                                            view, arlDBQuestionsList.get(questionPointer)) != null) {
                                        split = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,
                                                view, arlDBQuestionsList.get(questionPointer)).split("§");
                                    }
                                    if (split != null && split.length > 0) {
                                        for (int i = 0; i < split.length; i++) {
                                            // Each selected key becomes "true" as a whole word
                                            // before the remaining numbers are turned into
                                            // "false".
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + split[i] + "\\b", "true");
                                        }
                                    }

                                    // Every number still left in the equation is an option key
                                    // that was not selected and becomes "false" as a whole word.
                                    // For example, "(1 && 2)" with key 1 selected becomes
                                    // "(true && 2)" and then "(true && false)".
                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");

                                    if (CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {

                                        if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] split1 = dynamicEligibilitySettingModel.skiped_form.split(",");
                                            for (int i = 0; i < split1.length; i++) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), split1[i], strStakeHolderId, 0);
                                            }
                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] split1 = dynamicEligibilitySettingModel.skiped_question.split(",");
                                            for (int i = 0; i < split1.length; i++) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                String questionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), split1[i], strStakeHolderId);
                                                if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                        table.updateSkipQuestion(appSession.getUserId(), split1[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null &&
                                !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDatabase)
                                    .getSkipSetting(appSession.getUserId(),
                                            appSession.getProjectId(),
                                            appSession.getActivityId(),
                                            appSession.getSubjectId(),
                                            strFormId,
                                            arlDBQuestionsList.get(questionPointer).questionId);

                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                            if (Integer.parseInt(skipSettingModel.start_value) <= Integer.parseInt(getAnswer) && Integer.parseInt(getAnswer) <= Integer.parseInt(skipSettingModel.end_value)) {
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] split = skipSettingModel.skip_questions.split(",");
                                                    for (int i = 0; i < split.length; i++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), split[i], strStakeHolderId, 0);
                                                    }
                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] split = skipSettingModel.skip_questions.split(",");
                                                    for (int i = 0; i < split.length; i++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                                        String questionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), split[i], strStakeHolderId);
                                                        if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("")) {
                                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                                table.updateSkipQuestion(appSession.getUserId(), split[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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

                    // Releases field skips and form skips set by this question:
                    // skipFieldsStudyForm uses the stored answer read just now, skipForm the
                    // answer loaded with the question list at start.
                    skipFieldsStudyForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                            arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                    skipForm(arlDBQuestionsList.get(questionPointer).answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);

                // A question with saved copies is rebuilt as in the next task: no normal view, one
                // copy per saved answer, and countMoreResponse set to their number.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> listValues = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = listValues.size();
                    for (String value : listValues) {
                        formQuestionDbModel.answer = value;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                    if (tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                        String answer;
                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            answer = new MultiFieldStackHolderQuestionTable(myDatabase)
                                                    .getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(k).questionData.questionId);
                                        } else {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            answer = new MultiFieldScreenFormQuestionTable(myDatabase)
                                                    .getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(k).questionData.questionId);

                                        }
                                        // Only an answer containing "[" is treated as a JSON array
                                        // of sub-answers.
                                        if (answer.contains("[")) {
                                            List<String> listOther = new Gson().fromJson(answer, ArrayList.class);
                                            int count = 0;

                                            for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {

                                                if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                    // Children whose id matches the viewId of the k-th
                                                    // tempDBMultiAnswerList entry receive the parsed values
                                                    // in layout order.
                                                    if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(tempDBMultiAnswerList.get(k).viewId)) {
                                                        ViewGroup frameLayout = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                        if (frameLayout != null && frameLayout.getChildCount() > 0) {
                                                            if (frameLayout.getChildAt(0) instanceof EditText)
                                                                ((EditText) frameLayout.getChildAt(0)).setText(listOther.get(count));
                                                            count++;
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
                    // Questions without copies are shown with their normal view; unlike the next
                    // task, settingFormQuestion is not run first.
                    setValueToScreen(formQuestionDbModel, true);
                }


                // Reaching index 0 hides the back button.
                if (questionPointer == 0)
                    binding.tvBackQuestion.setVisibility(View.GONE);

                // Any index but the last resets the button text to next, undoing a submit label.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(R.string.next);
                }
                // The break leaves after one question is shown; the continue above is the only way
                // to keep stepping back.
                break;
            }
            // The dialog is dismissed once the loop has ended.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }}
}
