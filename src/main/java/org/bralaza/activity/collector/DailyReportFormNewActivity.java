/*
 * Runs a one-question-at-a-time daily report form for a project, loading questions from local
 * tables for the session's user, role and language and showing each through an answer view built
 * by GetViewOnType. questionPointer indexes arlDBQuestionsList and moves forward on Next and back
 * on Back, passing over questions whose stored skipQuestion flag is 1; skipFields writes those
 * flags from the option keys of each answer. Each accepted answer is validated, saved per question
 * (sub-answers of MultipleFields questions go to their own table) and the pointer advances. Past
 * the last question, every stored answer is gathered and written to the sync table once per user,
 * project, form and date. Loading waits for RECORD_AUDIO permission, and a logout timer runs
 * between onResume and onPause.
 */
package org.bralaza.activity.collector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.MultiFieldDailyReportFormNewTable;
import org.bralaza.database.SyncDailyReportFormTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityDailyReportNewBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

/*It is dynamic form activity.
 * Main functionality is to display  dynamic view to UI.
 * Data fetch from database
 * */

public class DailyReportFormNewActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    /**
     * Log tag; only the camera branch of onRequestPermissionsResult writes log lines with it.
     */
    private static String TAG = DailyReportFormNewActivity.class.getSimpleName();
    /**
     * Top-level questions for the project, in the order the table returns them; questionPointer
     * indexes this list and maxQuestions mirrors its size once loaded.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private Activity mContext;
    /**
     * Index of the question on screen. During submission it briefly equals maxQuestions and is
     * then restored to the last shown index.
     */
    private int questionPointer = 0;
    /**
     * Stays 0 when no questions load, so the load loop in checkValueOfInsertions does not run and
     * Next returns at once on an empty list.
     */
    private int maxQuestions = 0;
    /**
     * Filled from the "project_id" intent extra; remains the empty string when the extra is absent
     * and is passed to the queries as it is.
     */
    private String projectId = "";
    private AppSession appSession;
    private Intent intent;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private ValidationOfAllView validationOfAllView;
    /**
     * Fresh database copy of the question on screen, carrying its stored answer and skip flag; the
     * Date check and the validator both read it.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Form id taken from the question list while loading; it keys answer resets, answer saves,
     * skip flag updates and the once-a-day check in the sync table.
     */
    private String strFormId;
    /**
     * Filled as strings by gotLocation and, at submission, from LocationSession.
     */
    private String latitude, longitude;
    private LocationTracker locationTracker;
    private HBNCApplication hbncApplication;
    /**
     * Generated binding for activity_daily_report_new; onCreate sets it before any method touches
     * a view.
     */
    private ActivityDailyReportNewBinding binding;

    /*Fetch data from database and display on UI*/
    private void callApi() {
        // GetViewOnType keeps track of the current answer type and view group that Next reads back
        // later, so it must exist before checkValueOfInsertions shows the first question.
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }


    /*fetch active questions from database and insert into list*/
    private void checkValueOfInsertions() {

        // Each call builds its own table helper; on a query exception the list is left empty and
        // the form shows nothing.
        DailyReportFormNewTable formquestionAnswerDB = new DailyReportFormNewTable(mContext);
        arlDBQuestionsList.clear();
        try {
            arlDBQuestionsList.addAll(formquestionAnswerDB.getAllQuestionAnswerList(appSession.getUserId(), projectId, appSession.getRoleId(), appSession.getUserLanguageId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            // maxQuestions changes only when the query returns rows.
            maxQuestions = arlDBQuestionsList.size();
            // With a single question there is no later step, so the Next button reads submit from
            // the start.
            if (arlDBQuestionsList.size() == 1) {
                binding.tvNext.setText(getString(R.string.submit));
            }
        }

        // Starting at questionPointer, walks forward through the list, resetting the form's stored
        // answers and reading each question again until one without a skip flag is found and
        // shown.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0) return;
            strFormId = arlDBQuestionsList.get(questionPointer).formId;
            try {
                DailyReportFormNewTable formNewTable = new DailyReportFormNewTable(mContext);
                // resetAnswer runs before every read in the loop, with the same arguments
                // insertIntoSyncDB uses after a save; a failure is only logged and the walk goes
                // on.
                formNewTable.resetAnswer(appSession.getUserId(), projectId, appSession.getRoleId(), appSession.getUserLanguageId(), strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DailyReportFormNewTable dailyReportFormNewTable = new DailyReportFormNewTable(mContext);
            // Reads the single question by id rather than using the list entry, so the
            // skipQuestion flag and answer reflect what is stored right now.
            formQuestionDbModel = dailyReportFormNewTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());
            // A flagged question is passed over; if every question is flagged the loop ends with
            // questionPointer equal to maxQuestions and no question is drawn.
            if (formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;
            } else {
                // The first question has nothing before it, so Back is hidden there.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                setValueToScreen(formQuestionDbModel);
                break;
            }
        }
    }

    private List<FormQuestionDbModel> getAllDataFromDatabase() {

        // Runs the same query as checkValueOfInsertions but into a new list, so submission sees
        // the answers saved during this session; a query error gives an empty list.
        DailyReportFormNewTable formquestionAnswerDB = new DailyReportFormNewTable(mContext);
        List<FormQuestionDbModel> arrListQuestion = new ArrayList<>();
        try {
            arrListQuestion.addAll(formquestionAnswerDB.getAllQuestionAnswerList(appSession.getUserId(), projectId, appSession.getRoleId(), appSession.getUserLanguageId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrListQuestion;

    }


    /*Return the String array of values
     * for dynamic question like checkbox, radio options,dropdown
     * */
    private String[] getFormattedAnswer(String answer, String type) {

        // Splits checkbox, radio and multiple answers on the "§" separator, e.g. "Red§Blue" gives
        // ["Red","Blue"]; an empty answer stays [""], and dropdown, boolean and any other type
        // keep the whole answer as one element.
        String[] strAnswer = new String[]{answer};
        // Lowercasing makes the type match ignore case; the type must not be null.
        String fieldType  = type.toLowerCase();

        switch (fieldType) {
            case "checkbox":
            case "radio":
            case "multiple":
                if (answer.length() > 0) {
                    strAnswer = answer.split("§");
                }
                break;
            case "dropdown":
            case "boolean":
                strAnswer = new String[]{answer};
                break;
        }
        return strAnswer;
    }


    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> options, String type) {
        // Maps the shown answer values to option keys: each part is trimmed and compared without
        // case to every option value, and each matching option adds its key, so two options
        // sharing a value both add a key.
        String[] strAnswer = new String[]{answer};
        List<String> keyList = new ArrayList<>();
        String fieldType  = type.toLowerCase();
        switch (fieldType) {
            case "checkbox":
            case "radio":
            case "multiple":
                if (answer.length() > 0) {
                    // Example with options {key "1", value "Yes"} and {key "2", value "No"}: a
                    // checkbox answer "yes§No " gives ["1","2"], and a part that matches no option
                    // adds nothing.
                    strAnswer = answer.split("§");
                    for (int i = 0; i < strAnswer.length; i++) {
                        for (int j = 0; j < options.size(); j++) {
                            if (strAnswer[i].trim().equalsIgnoreCase(options.get(j).value.trim())) {
                                keyList.add(options.get(j).key);
                            }
                        }

                    }
                    // This break sits inside the length check, so only a non-empty multi-choice
                    // answer stops here; an empty one falls through and is matched as a single
                    // value.
                    break;
                }
                // an empty answer is matched as a single value below
            case "dropdown":
            case "boolean":
            default:
                // The whole answer is one value, so with the options above a dropdown answer "No"
                // gives ["2"], and an empty answer matches only an option whose trimmed value is
                // empty.
                strAnswer = new String[]{answer};
                for (int i = 0; i < strAnswer.length; i++) {
                    for (int j = 0; j < options.size(); j++) {
                        if (strAnswer[i].trim().equalsIgnoreCase(options.get(j).value.trim())) {
                            keyList.add(options.get(j).key);
                        }
                    }

                }
                break;
        }

        return keyList;
    }


    /*set the fonts and the header/footer texts of the views*/
    private void getIds() {
        // Applies the CommonUtils fonts to header, question, instruction and button texts, then
        // fills the footer with the last sync time and the logged-in first name from AppSession.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
    }

    private void getIntentValues() {
        // Keeps the empty default when the extra is missing.
        if (getIntent().getStringExtra("project_id") != null) {
            projectId = getIntent().getStringExtra("project_id");
        }
    }


    private ArrayList<String> getSkipResponse(String response) {

        // Parses a JSON array string into its items as strings, e.g. "[\"a\",\"b\"]" gives
        // ["a","b"]; on a JSON error the error is logged and the list holds what was added before
        // it, empty when the text itself could not be parsed.
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    private void insertIntoSyncDB(List<AnswerFormData> answerFormDataList) {

        // The date is built from the current epoch seconds through CommonUtils.getDate, so the
        // once-a-day rule follows that date string.
        String currentDate = CommonUtils.getDate(String.valueOf((System.currentTimeMillis() / 1000)));
        // True means a report already exists for this user, project, form and date; nothing is
        // inserted in that case.
        boolean isInserted = new SyncDailyReportFormTable(mContext).getDailyReportStatus(appSession.getUserId(), projectId, strFormId, currentDate);
        if (!isInserted) {
            // An empty answer list skips the insert but still reports a save and resets the form's
            // answers.
            if (answerFormDataList != null && answerFormDataList.size() > 0) {
                try {
                    new SyncDailyReportFormTable(mContext)
                            .insertToTable(answerFormDataList, appSession.getUserId(), projectId, appSession.getRoleId(), strFormId, currentDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(mContext, "Data could not be saved.", false);
                    // Returning here skips finish, so on a failed insert the activity stays open
                    // with its stored answers untouched.
                    return;
                }
            }
            CommonUtils.showToast(mContext, "Data saved in Local DB.", false);
            DailyReportFormNewTable formquestionAnswerDB = new DailyReportFormNewTable(DailyReportFormNewActivity.this);
            // After a save the form's stored answers are reset so the next daily report starts
            // from them cleared.
            formquestionAnswerDB.resetAnswer(appSession.getUserId(), projectId, appSession.getRoleId(), appSession.getUserLanguageId(), strFormId);
        } else {
            CommonUtils.showToast(mContext, "You have already created daily report for Today.", false);
        }
        // Reached both after a save and when today's report already exists, closing the form in
        // both cases.
        finish();
    }


    /*Insert answer into the database
     * @param questionId refers to the id of question
     * @param user_id refers to user id
     * @param answer refers to answer of question
     * @param flag refers to answerflag
     * */
    private void saveValueOfAnswerInDatabase(String questionId, String user_id, String answer, String flag) {

        DailyReportFormNewTable formquestionAnswerDB = new DailyReportFormNewTable(mContext);
        // The answered flag is "0" when the answer is blank after trimming and "1" otherwise; the
        // separate flag argument is passed through, and Next always passes "1".
        formquestionAnswerDB.submitAnswerByQuestion(user_id, questionId, answer, answer.trim().length() == 0 ? "0" : "1", flag, strFormId, appSession.getUserLanguageId());

    }

    /*Set the values on header*/
    private void setHeader() {

        // Only the header title is set; the back arrow's listener is attached in setListeners.
        binding.llHeader.tvHeader.setText(R.string.fill_reporting_data);

    }


    /*set the listeners on views*/
    private void setListeners() {
        // All four views share this activity's onClick, which dispatches on the clicked view's id.
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);

    }


    /*Method to set  values of data getting from database on UI or screen*/
    private void setValueToScreen(FormQuestionDbModel formquestionAnswerDB) {

        // When CommonUtils.getDrawable finds a drawable for the title, the text shown is
        // CommonUtils.firstString plus secondString, both read right after that call, with the
        // image covering one character.
        if (CommonUtils.getDrawable(this, formquestionAnswerDB.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, formquestionAnswerDB.questionTitle));
            String value = CommonUtils.firstString + CommonUtils.secondString;
            SpannableString ss = new SpannableString(value);
            if (CommonUtils.firstString.length() > 0) {
                // The span covers the last character of firstString, e.g. firstString "Ab" puts
                // the image over index 1 to 2; with an empty firstString it covers the first
                // character of the joined text.
                ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                ss.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(ss);
        } else {
            // Without a drawable the HTML title is turned into plain text and double line breaks
            // are removed.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(formquestionAnswerDB.questionTitle)).replaceAll("\n\n", ""));
        }


        // The stored image name is looked up in AllDownloadedImageTable and the local path is
        // loaded through Glide as a file URI; a lookup error is logged while the image view stays
        // visible.
        if (formquestionAnswerDB.questionImage != null && formquestionAnswerDB.questionImage.length() > 0) {

            try {
                AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext);
                binding.ivQuestionImage.setVisibility(View.VISIBLE);
                Glide.with(mContext).load("file://" + imageTable.getLocalImage(formquestionAnswerDB.questionImage)).into(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            binding.ivQuestionImage.setVisibility(View.GONE);
        }


        // The tvInst label is shown when there is instruction text or an instruction file; the
        // text view and the image view are switched separately below.
        if (formquestionAnswerDB.helptext != null) {

            if (formquestionAnswerDB.helptext.instruction != null && formquestionAnswerDB.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                // Instruction text uses the same drawable span scheme as the title.
                if (CommonUtils.getDrawable(this, formquestionAnswerDB.helptext.instruction) != null) {

                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, formquestionAnswerDB.helptext.instruction));
                    String value = CommonUtils.firstString + CommonUtils.secondString;
                    SpannableString ss = new SpannableString(value);
                    if (CommonUtils.firstString.length() > 0) {
                        ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        ss.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(ss);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(formquestionAnswerDB.helptext.instruction));
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            // An instruction file shows both the label and the image, loaded from its local path.
            if (formquestionAnswerDB.helptext.instruction_file != null && formquestionAnswerDB.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext);
                    Glide.with(mContext).load("file://" + imageTable.getLocalImage(formquestionAnswerDB.helptext.instruction_file)).into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The label is hidden only when both the instruction text and the file are
                // missing, so text alone keeps it visible.
                if (formquestionAnswerDB.helptext.instruction == null || formquestionAnswerDB.helptext.instruction.length() == 0) {
                    binding.tvInst.setVisibility(View.GONE);
                }
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // The answer area is built last, after the title and help content are set.
        setView(formquestionAnswerDB);
    }


    /*setting the view on Ui*/
    private void setView(FormQuestionDbModel formquestionAnswerDB) {
        try {
            // The validator is built for this question before its view; Next calls
            // doValidationOnView on whatever instance this field holds.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formquestionAnswerDB);
            // Next reads the answer back through getViewOnType.getCurrentType and
            // getCurrentSelectedViewGroup rather than through this field.
            viewGroup = getViewOnType.getView(formquestionAnswerDB);
            binding.llAnswer.removeAllViews();
            binding.llAnswer.addView(viewGroup);

            // A MultipleFields question adds one block per sub-question under the main answer
            // view, loaded from MultiFieldDailyReportFormNewTable by the parent question id.
            if (formquestionAnswerDB.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                MultiFieldDailyReportFormNewTable questionsDBMultiFields = new MultiFieldDailyReportFormNewTable(mContext);
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(questionsDBMultiFields.getAllQuestionAnswerList(appSession.getUserId(), formquestionAnswerDB.questionId, appSession.getProjectId(), appSession.getRoleId(), appSession.getUserLanguageId()));
                int i = 0;
                // A new list each time, so Next only sees the sub-fields of the question on
                // screen.
                arlDBMultiAnswerList = new ArrayList<>();
                for (FormQuestionDbModel model : arlDBMultiQuestionsList) {

                    // i counts the sub-questions from 1 and feeds the view ids set below.
                    i += 1;
                    // Each sub-question gets a title, an image, an instruction text, an
                    // instruction image and its answer view, added in that order.
                    TextView tvMultiFieldsTitle = new TextView(mContext);
                    TextView tvMultiFieldsInstruction = new TextView(mContext);
                    ImageView ivQuestionImage = new ImageView(mContext);
                    ImageView ivInstructionImage = new ImageView(mContext);
                    if (CommonUtils.getDrawable(this, model.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, model.questionTitle));
                        String value = CommonUtils.firstString + CommonUtils.secondString;
                        SpannableString ss = new SpannableString(value);
                        if (CommonUtils.firstString.length() > 0) {
                            ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            ss.setSpan(imageSpan, 0, 1, 0);
                        }
                        tvMultiFieldsTitle.setText(ss);
                    } else {
                        tvMultiFieldsTitle.setText(String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", ""));
                    }

                    tvMultiFieldsTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                    if (model.questionImage != null && model.questionImage.length() > 0) {

                        try {
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext);
                            Glide.with(mContext).load("file://" + imageTable.getLocalImage(model.questionImage)).into(ivQuestionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (model.helptext != null) {

                        if (model.helptext.instruction != null && model.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(this, model.helptext.instruction) != null) {

                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, model.helptext.instruction));
                                String value = CommonUtils.firstString + CommonUtils.secondString;
                                SpannableString ss = new SpannableString(value);
                                if (CommonUtils.firstString.length() > 0) {
                                    ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    ss.setSpan(imageSpan, 0, 1, 0);
                                }
                                tvMultiFieldsInstruction.setText(ss);
                            } else {
                                tvMultiFieldsInstruction.setText(Html.fromHtml(model.helptext.instruction).toString().trim());
                            }
                        }
                        if (model.helptext.instruction_file != null && model.helptext.instruction_file.length() > 0) {

                            try {
                                AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext);
                                Glide.with(mContext).load("file://" + imageTable.getLocalImage(model.helptext.instruction_file)).into(ivInstructionImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // validationOfAllView and viewGroup are reassigned for each sub-question;
                    // whatever is built last is what these fields hold when Next runs.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, model);
                    viewGroup = getViewOnType.getView(model);
                    // Ids 1001, 1002 and so on let Next find each sub-answer view in llMultiField
                    // with findViewById; they must stay unique within that layout.
                    viewGroup.setId(i + 1000);
                    tvMultiFieldsTitle.setTextSize(15);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The title and instruction share these params with a top margin of 15, while
                    // the answer view gets its own params with a bottom margin of 30.
                    layoutParam.setMargins(0, 15, 0, 0);
                    tvMultiFieldsTitle.setLayoutParams(layoutParam);
                    tvMultiFieldsInstruction.setTextSize(15);
                    tvMultiFieldsInstruction.setLayoutParams(layoutParam);

                    LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParam2.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(layoutParam2);

                    binding.llMultiField.addView(tvMultiFieldsTitle);
                    binding.llMultiField.addView(ivQuestionImage);
                    binding.llMultiField.addView(tvMultiFieldsInstruction);
                    binding.llMultiField.addView(ivInstructionImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel formAnswerDB = new FormAnswerDbModel();
                    // The id is stored as text with any minus sign removed and parsed back with
                    // Integer.parseInt on Next; for the ids set above from 1001 upward the replace
                    // changes nothing.
                    formAnswerDB.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDB.questionData = model;
                    // Links the sub-answer entry to its parent question so its answer is saved
                    // under that parent.
                    formAnswerDB.multiFieldId = formquestionAnswerDB.questionId;
                    arlDBMultiAnswerList.add(formAnswerDB);

                }
            } else {
                // Any other question type clears blocks left by an earlier MultipleFields
                // question.
                binding.llMultiField.removeAllViews();
            }


        } catch (CustomException e) {
            // The alert shows the CustomException text raised while the views were built.
            CommonUtils.showAlert(this, "" + e.toString());
        }
    }

    // declare a global array list for storing dynamic view and question
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();

    /**
     * Sub-question rows of the MultipleFields question on screen, cleared and refilled by setView.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();


    /**
     * Onclick
     **/
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id: the header back arrow, the Back button and the Next
        // button each have a branch.
        int vId = view.getId();
        if (vId == R.id.iv_back) {
            // Closes the form; the answer on screen is not saved by this branch.
            finish();
        } else if (vId == R.id.tvBackQuestion) {

            // Steps backward past flagged questions; falling below index 0 restores the pointer to
            // the shown question and hides Back.
            int shownPointer = questionPointer;
            while (true) {
                --questionPointer;
                if (questionPointer < 0) {
                    questionPointer = shownPointer;
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    return;
                }
                // Guards against an index past the list.
                if (questionPointer >= maxQuestions) return;
                DailyReportFormNewTable dailyReportFormNewTable = new DailyReportFormNewTable(mContext);
                formQuestionDbModel = dailyReportFormNewTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());
                if (formQuestionDbModel.skipQuestion != 1) {
                    // Before showing the earlier question, skipFields with isSkip false sets back
                    // to 0 the skip flags its stored answer had set, so those questions are
                    // reached again on the way forward.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), false, arlDBQuestionsList.get(questionPointer).options);
                    setValueToScreen(formQuestionDbModel);
                    break;
                }
            }
            // Back is hidden on the first question.
            if (questionPointer == 0) {
                binding.tvBackQuestion.setVisibility(View.GONE);
            }
            // Any question before the last one relabels the button to next.
            if (questionPointer != maxQuestions - 1) {
                binding.tvNext.setText(getString(R.string.next));
            }
        } else if (vId == R.id.tvNext) {
            // Starts false, so an exception anywhere in the checks below leaves the answer unsaved
            // and the pointer unmoved.
            boolean isValidPosition = false;
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) return;

            try {
                // A question whose required value is null or not "1" passes when blank and is
                // validated only when it has an answer; a required question is always validated.
                if (arlDBQuestionsList.get(questionPointer).required == null || !arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                    isValidPosition = true;
                    String answer;
                    answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    if (answer.length() > 0) {
                        isValidPosition = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // Date answers are compared with the answer of the question named in the validation condition
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                        List<ValidationConditionModel> validationConditionList = new ValidationConditionTable(mContext).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (validationConditionList != null && validationConditionList.size() > 0) {
                            for (int i = 0; i < validationConditionList.size(); i++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionList.get(i).ID)) {
                                    JSONObject valueString = new JSONObject(validationConditionList.get(i).expression);
                                    JSONArray valueOfJSONArray = (JSONArray) valueString.get("1");
                                    String operator = "", questionId = "", errorMessage = "";
                                    if (valueOfJSONArray != null && valueOfJSONArray.length() > 0) {
                                        operator = (String) valueOfJSONArray.get(1);
                                        questionId = (String) valueOfJSONArray.get(2);
                                        errorMessage = (String) valueOfJSONArray.get(3);
                                    }


                                    String getValueByQuestionId = "";
                                    try {
                                        // Reads the other question's stored answer; a failure
                                        // leaves the empty string.
                                        getValueByQuestionId = new DailyReportFormNewTable(mContext).getNextQuestionById(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId()).answer;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Date fieldOneDate = null;
                                    Date fieldTwoDate = null;

                                    if (answer != null && !answer.equalsIgnoreCase("")) {
                                        // Both answers are parsed with the Date(String)
                                        // constructor; an empty answer leaves its date null.
                                        fieldOneDate = new Date(answer);

                                    }
                                    if (getValueByQuestionId != null && !getValueByQuestionId.equalsIgnoreCase("")) {
                                        fieldTwoDate = new Date(getValueByQuestionId);
                                    }

                                    // The comparison runs only when the answer passed the checks
                                    // above and the other id is neither empty nor "none"; it
                                    // compares this answer's date to the other one, e.g. "<"
                                    // passes only when this date is earlier.
                                    if (isValidPosition && questionId != null && !questionId.equalsIgnoreCase("") && (!questionId.equalsIgnoreCase("none"))) {
                                        switch (operator) {
                                            case ">":
                                                if (fieldOneDate.after(fieldTwoDate)) {
                                                    isValidPosition = true;
                                                } else {
                                                    isValidPosition = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case ">=":
                                                // Equality is exact to the millisecond, so ">="
                                                // passes on an identical parsed instant and "after"
                                                // covers the rest.
                                                if (fieldOneDate.after(fieldTwoDate) || fieldOneDate.equals(fieldTwoDate)) {
                                                    isValidPosition = true;
                                                } else {
                                                    isValidPosition = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case "<":
                                                if (fieldOneDate.before(fieldTwoDate)) {
                                                    isValidPosition = true;
                                                } else {
                                                    isValidPosition = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case "<=":
                                                if (fieldOneDate.before(fieldTwoDate) || fieldOneDate.equals(fieldTwoDate)) {
                                                    isValidPosition = true;
                                                } else {
                                                    isValidPosition = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case "=":
                                                if (fieldOneDate.equals(fieldTwoDate)) {
                                                    isValidPosition = true;
                                                } else {
                                                    isValidPosition = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;

                                            case "!=":
                                                if (!fieldOneDate.equals(fieldTwoDate)) {
                                                    isValidPosition = true;
                                                } else {
                                                    isValidPosition = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                // An operator outside these six leaves
                                                // isValidPosition as it was.
                                                break;
                                        }
                                    }
                                }
                            }

                        }
                    }

                } else {
                    // Required questions go straight to the validator with the current view and
                    // matrix type.
                    isValidPosition = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isValidPosition) {
                // The answer is read from the view again after the checks, and this value is what
                // gets saved.
                String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                // skipFields with isSkip true sets to 1 the skip flags of the questions named by
                // matching patterns, so the forward walk below passes them.
                skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true, arlDBQuestionsList.get(questionPointer).options);
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {

                        // Each sub-answer is read from the view with the stored id and saved under
                        // the parent question, its flag "0" when blank after trimming; a failure
                        // on one sub-answer is logged and the rest continue.
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            ViewGroup viewGroupMultiFields = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                            String getSubQuestionAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewGroupMultiFields, arlDBMultiAnswerList.get(j).questionData);

                            try {
                                String answerFlag = (getSubQuestionAnswer.trim().length() == 0) ? "0" : "1";
                                MultiFieldDailyReportFormNewTable dailyReportFormNewTable = new MultiFieldDailyReportFormNewTable(mContext);
                                dailyReportFormNewTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, getSubQuestionAnswer, answerFlag, "1", strFormId, appSession.getUserLanguageId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }

                try {
                    // Saves the main answer and then calls resetData on the application; a failure
                    // is logged and the walk forward still runs.
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                    hbncApplication.resetData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Remembers the shown index so it can be restored when submission does not
                    // close the form.
                    int shownPointer = questionPointer;
                    while (true) {
                        DailyReportFormNewTable dailyReportFormNewTable = new DailyReportFormNewTable(mContext);
                        ++questionPointer;
                        // Running past the last question labels the button submit and leaves
                        // questionPointer equal to maxQuestions, which triggers submission below.
                        if (questionPointer >= maxQuestions) {
                            binding.tvNext.setText(getString(R.string.submit));
                            break;
                        }
                        formQuestionDbModel = dailyReportFormNewTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());
                        if (formQuestionDbModel.skipQuestion != 1) {
                            setValueToScreen(formQuestionDbModel);
                            // The button reads submit on the last question and keeps its text
                            // otherwise; Back is shown because a question now lies behind.
                            binding.tvNext.setText((questionPointer == maxQuestions - 1) ? getString(R.string.submit) : binding.tvNext.getText());
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    // Submission runs only after the walk ran past the end and the button's text
                    // equals "Submit" without regard to case.
                    if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                        List<AnswerFormData> answerFormDataList = new ArrayList<>();
                        List<FormQuestionDbModel> getAllQuestionList = new ArrayList<>();
                        // Reads the whole list again so the answers saved during this session are
                        // collected.
                        getAllQuestionList.addAll(getAllDataFromDatabase());
                        // Saving needs the permissions checked by CommonUtils and the GPS or the network
                        // location provider on. Without the provider the user is sent to location
                        // settings and nothing is saved yet.
                        boolean isGetAllPermission = CommonUtils.checkPermission(mContext);
                        if (isGetAllPermission) {
                            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                            // Either the GPS or the network provider is enough.
                            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                            if (!isNetworkEnabled) {
                                // With both providers off the user is offered location settings;
                                // nothing is saved, and the restored pointer lets a later tap on
                                // Next try again.
                                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                                    }
                                });
                            } else {
                                // Asks the tracker for an update, then reads coordinates from
                                // LocationSession at once, so they are whatever that session holds
                                // at this moment.
                                locationTracker.onUpdateLocation();
                                LocationSession locationSession = new LocationSession(mContext);
                                latitude = locationSession.getLatitude();
                                longitude = locationSession.getLongitude();
                                if (getAllQuestionList.size() > 0) {
                                    for (int i = 0; i < getAllQuestionList.size(); i++) {
                                        AnswerFormData answerFormData = new AnswerFormData();
                                        answerFormData.question_id = getAllQuestionList.get(i).questionId;
                                        answerFormData.question_answer = getAllQuestionList.get(i).answer;
                                        answerFormData.question_key = getAllQuestionList.get(i).questionKey;
                                        answerFormData.question_title = getAllQuestionList.get(i).questionTitle;
                                        answerFormData.question_type = getAllQuestionList.get(i).questionType;

                                        // Media types and the final else branch copy the same
                                        // stored answer; only MultipleFields adds a nested list.
                                        if (getAllQuestionList.get(i).questionType.equalsIgnoreCase("image")
                                                || getAllQuestionList.get(i).questionType.equalsIgnoreCase("video")
                                                || getAllQuestionList.get(i).questionType.equalsIgnoreCase("audio")
                                                || getAllQuestionList.get(i).questionType.equalsIgnoreCase("signature")
                                                || getAllQuestionList.get(i).questionType.equalsIgnoreCase("file")) {
                                            answerFormData.question_answer = getAllQuestionList.get(i).answer;
                                        } else if (getAllQuestionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                                            MultiFieldDailyReportFormNewTable multiFieldOfflineDB = new MultiFieldDailyReportFormNewTable(mContext);
                                            List<FormQuestionDbModel> getMultiFieldDataList = new ArrayList<>();
                                            try {
                                                // Loads the stored sub-answers of this parent
                                                // question; a failure is logged and leaves the
                                                // nested list empty.
                                                getMultiFieldDataList.addAll(multiFieldOfflineDB.getAllQuestionAnswerList(appSession.getUserId(), getAllQuestionList.get(i).questionId, appSession.getProjectId(), appSession.getRoleId(), appSession.getUserLanguageId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            List<AnswerForm> answerFormsList = new ArrayList<>();
                                            for (int j = 0; j < getMultiFieldDataList.size(); j++) {
                                                AnswerForm answerForm = new AnswerForm();
                                                answerForm.question_id = getMultiFieldDataList.get(j).questionId;
                                                answerForm.question_key = getMultiFieldDataList.get(j).questionKey;
                                                answerForm.question_type = getMultiFieldDataList.get(j).questionType;
                                                answerForm.question_title = getMultiFieldDataList.get(j).questionTitle;
                                                answerForm.question_answer = getMultiFieldDataList.get(j).answer;
                                                answerFormsList.add(answerForm);
                                            }

                                            // Sub-answers are attached to their parent's entry
                                            // rather than added as top-level entries.
                                            answerFormData.multifield_answer.addAll(answerFormsList);

                                        } else {
                                            answerFormData.question_answer = getAllQuestionList.get(i).answer;
                                        }
                                        answerFormDataList.add(answerFormData);
                                    }
                                }
                                CommonUtils.hide_keyboard(mContext);
                                // insertIntoSyncDB finishes the activity, except when its insert
                                // throws.
                                insertIntoSyncDB(answerFormDataList);
                            }
                        } else {
                            // Without the permissions only the request is made; Next must be
                            // tapped again afterward.
                            CommonUtils.requestPermission(mContext);
                        }
                        // Restores the index of the last shown question so a later Back or Next
                        // starts from it.
                        questionPointer = shownPointer;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void skipFields(String answer, List<FieldSkipPatternModel> listSkipData, String formId, String languageId, boolean isSkip, List<OptionsModel> options) {
        // For each skip pattern the answer becomes option keys using the pattern's question_type;
        // a key equal to any response entry, ignoring case, sets the flag on every id in the
        // comma-separated skip_questions list to 1 when isSkip is true and to 0 otherwise.
        for (FieldSkipPatternModel model : listSkipData) {
            List<String> list = model.response;
            List<String> keyList = getFormattedAnswerKey(answer, options, model.question_type);
            for (String key : keyList) {
                for (int i = 0; i < list.size(); i++) {
                    if (key.equalsIgnoreCase(list.get(i))) {
                        // Ids are not trimmed, so "q5, q6" passes " q6" with its leading space; a
                        // key matching several response entries repeats the same updates.
                        String[] skipQuestionList = model.skip_questions.split(",");
                        for (int j = 0; j < skipQuestionList.length; j++) {
                            if (isSkip) {
                                new DailyReportFormNewTable(this).updateSkipQuestion(appSession.getUserId(), skipQuestionList[j], formId, languageId, 1);
                            } else {
                                new DailyReportFormNewTable(this).updateSkipQuestion(appSession.getUserId(), skipQuestionList[j], formId, languageId, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void gotLocation(Location location) {
        // LocationTracker calls this with a fix; the coordinates are kept as strings.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Request codes for the answer widgets: video 200, file 201 and the barcode scanner 0, while
     * picture results use codes 1 to 3.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;
    private static final int ACTION_TAKE_FILE = 201;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with RESULT_OK are handled; each helper is built fresh and given the
        // current answer view group to fill.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == REQUEST_CAMERA) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is set before anything else, since getIds, setListeners and setHeader all
        // write through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_daily_report_new);
        mContext = this;
        hbncApplication = (HBNCApplication) getApplicationContext();
        appSession = new AppSession(mContext);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();

        // Questions load only once RECORD_AUDIO is granted; otherwise loading waits for
        // onRequestPermissionsResult, which calls callApi for request code 1.
        boolean status = AppMarshMallowPermission.checkPermission(this, Manifest.permission.RECORD_AUDIO);
        if (status) {
            callApi();
        } else {
            AppMarshMallowPermission.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }

        // The tracker is set up after loading starts and reports fixes to gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);

    }

    @Subscribe
    public void onEventMainThread(String str) {

        // An "interact_user" event opens the dialog asking the user to enter the password again.
        if (str != null && str.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }

    }

    /*when activity is in	pause state.*/
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing sets the session cookie to 0 and stops the logout timer; onResume stores the
        // current time and starts it again.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera grants (code 0) are passed to a new BarCodeScanner; a denial only shows a toast.
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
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
            // For any other code a snackbar reports the result, and only code 1 then loads the
            // questions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                if (requestCode == 1) {
                    callApi();
                }
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /*When activity is in resume state.*/
    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void doLogout() {
        // The logout timer's callback sends a broadcast with the action "interact_user".
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every user interaction restarts the logout timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
