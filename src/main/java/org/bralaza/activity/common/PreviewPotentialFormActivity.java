package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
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
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen that steps through the stored answers of a potential follow-up form one question at a
 * time, building each question's view from database rows.
 */
public class PreviewPotentialFormActivity extends AppCompatActivity
        implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static final String TAG = PreviewPotentialFormActivity.class.getSimpleName();
    private Activity mContext;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    private ActivityPreviewQuestionsBinding binding;
    private boolean isAbove;
    private String strFormId, strGenerateId, strHouseHoldStatus, strStakeHolderId, strTransferOut, strRefusalStatus;
    private String strProjectId;
    private String strUID;

    private SQLiteDatabase myDataBase;
    private String strFrom;
    private String strBatchId, strClusterId;
    private String strActivityId;
    private String strSubjectId;

    private LocationTracker locationTracker;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private String latitude, longitude;

    private String strLocationId, strLocationName;
    private ViewGroup viewGroup;
    private String strConsent;
    private String strChildFormId;
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private boolean isFromQC;
    private String currentQuestionId;
    private String strQcType;
    private static final char CHAR_NEXT_LINE = '\n';

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * questionPointer is an index into arlDBQuestionsList, and maxQuestions is that list's size
     * once it has loaded. The paging loop stops when the two are equal.
     */
    private int maxQuestions, questionPointer = 0;

    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<Boolean> listOut = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;

    private String startDate = "", clusterId, clusterName;
    private ViewGroup firstAddMoreAnswer;
    private int formConsentStatus;
    private LocationManager mlocManager;
    private ProgressDialog progressDialogBack;
    private List<Boolean> potentialListOut = new ArrayList<>();

    /**
     * Reloads the question list for strChildFormId, attaches each question's settings and logic,
     * then shows the first question at or after questionPointer that is not marked as skipped.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        arlDBQuestionsList.clear();
        try {
            // The shared database handle may have been closed elsewhere, so it is reopened before
            // each table wrapper is built. The same check guards every table access in this class.
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
            // This query takes the project, activity and subject ids from the session and the form
            // id from strChildFormId, while getAllDataFromDatabase uses the intent's ids and
            // strFormId.
            arlDBQuestionsList.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strChildFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable dbQuestionTitleReplacement = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(dbQuestionTitleReplacement.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
        } catch (Exception e) {
            // Any failure here is only logged. Questions loaded before the failure keep whatever
            // enrichment they already had, and the rest go without it.
            e.printStackTrace();
        }
        // An empty result leaves maxQuestions unchanged. With both counters at 0 the loop below
        // does not run, and the size check inside it stops it anyway.
        if (arlDBQuestionsList.size() != 0)
            maxQuestions = arlDBQuestionsList.size();
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0)
                break;
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
            try {
                // The fifth argument is always "QC1" here, whatever strQcType holds.
                formQuestionDbModel = potentialFollowUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strChildFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                if (formQuestionDbModel != null) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    LogicModel logicModel = new LogicModel();
                    // The model shown on screen carries only the field skip pattern. The
                    // replacement, autofill, form skip and validation data loaded above stay on
                    // the list entries.
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = logicModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;
                //To force this loop to check next question in case of Disabled(skip) questions
                continue;
            } else {
                // The back button is hidden only on the first question. startDate is stamped only
                // while it is still empty, so coming back to question 0 keeps the original start
                // time.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    if (startDate.equalsIgnoreCase(""))
                        startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                }
                // On the last index the Next button is labelled Submit. For example, with 5
                // questions this happens at questionPointer 4.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                if (formQuestionDbModel != null) {
                    settingFormQuestoin(formQuestionDbModel);
                }
                setValueToScreen(formQuestionDbModel, true);
            }
            // Only one question is shown per call. If every remaining question is skipped, the
            // loop ends with questionPointer equal to maxQuestions and nothing is displayed.
            break;
        }
    }

    /**
     * Loads all answers for strFormId. For each MultipleFields question, the answer is replaced
     * with a JSON array of its sub-row answers.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {

        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
        List<FormQuestionDbModel> arrQuestion = new ArrayList<>();

        try {
            arrQuestion.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure on one MultipleFields question is logged and leaves that question's own answer
        // unchanged. The other questions are still processed.
        for (int i = 0; i < arrQuestion.size(); i++) {
            if (arrQuestion.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                    List<FormQuestionDbModel> tempList = potentialMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), arrQuestion.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    List<String> tempAddAnsList = new ArrayList();
                    String strOfAllAnswer = "";
                    for (int j = 0; j < tempList.size(); j++) {
                        // Every sub-row answer goes into the list, empty ones included, so
                        // sub-rows "a", "" and "b" give the answer ["a","","b"].
                        tempAddAnsList.add(tempList.get(j).getAnswer());
                        if (tempList.get(j).answer != null && !tempList.get(j).answer.equalsIgnoreCase("")) {
                            strOfAllAnswer = (j == 0) ? tempList.get(j).answer : strOfAllAnswer + "," + tempList.get(j).answer;
                        }

                    }
                    arrQuestion.get(i).answer = (new Gson().toJson(tempAddAnsList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return arrQuestion;
    }

    /**
     * Shows the database form version in the footer, marked (OK) when it equals the version saved
     * in preferences under the project id, and (UPDATE) otherwise.
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
            String strFormVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strLogin);
            } else {
                // The space before "(UPDATE)" is what lets the split on spaces below return it as
                // a separate word. Without it the red span would not be applied.
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " (UPDATE)";
                Spannable spannable = new SpannableString(strLogin);
                String[] arrWords = strLogin.split(" ");
                for (int i = 0; i < arrWords.length; i++) {
                    if (arrWords[i].equalsIgnoreCase("(UPDATE)")) {
                        // colour the word inside the brackets red
                        String[] arrInner = arrWords[i].split("\\(")[1].split("\\)");
                        // The span runs from the first occurrence of "UPDATE" in the whole footer
                        // text and covers its 6 characters.
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strLogin.indexOf(arrInner[0]), strLogin.indexOf(arrInner[0]) + arrInner[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * strType must be non-null and is matched case-insensitively. Date, time and numeric types
     * return a fixed pattern no matter what strValues holds.
     */
    private String[] getFormattedAnswer(String strValues, String strType) {
        switch (strType.toLowerCase()) {
            case "multiple":
            case "radio":
            case "checkbox":
                // Both branches split the same way. An empty string gives a one-element array
                // holding "", never an empty array.
                return ((strValues.length() > 0) ? strValues.split(",") : strValues.split(","));
            case "dropdown":
            case "boolean":
                return new String[]{strValues};
            case "date":
                return new String[]{"99-99-9999"};
            case "time":
                return new String[]{"99:99"};
            case "date_and_time":
            case "dateandtime":
                return new String[]{"99-99-9999 99:99"};
            case "numericid":
                return new String[]{"9999999999999999"};
            case "decimal":
            case "float":
            case "integer":
                return new String[]{"9999999999999999"};
            default:
                return new String[]{strValues};
        }
    }

    /**
     * Maps a stored answer to option keys. For choice types, each comma-separated part is trimmed
     * and compared case-insensitively with each trimmed option value.
     */
    private List<String> getFormattedAnswerKey(String strValues, List<OptionsModel> arrOptions, String strType) {
        switch (strType.toLowerCase()) {
            case "multiple":
            case "radio":
            case "checkbox":
                String[] arrTemp = (strValues.length() > 0) ? strValues.split(",") : strValues.split(",");
                List<String> arrAllAnswers = new ArrayList<>();
                for (int i = 0; i < arrTemp.length; i++) {
                    for (int j = 0; j < arrOptions.size(); j++) {
                        // A part that matches no option is dropped. If several options share a
                        // value, all of their keys are added. For example, "Yes, No" with options
                        // 1=yes and 2=no gives [1, 2].
                        if (arrTemp[i].trim().equalsIgnoreCase(arrOptions.get(j).value.trim())) {
                            arrAllAnswers.add(arrOptions.get(j).key);
                        }
                    }
                }
                return arrAllAnswers;
            case "dropdown":
            case "boolean":

                // Dropdown and boolean answers fall through to the lookup below as one whole
                // value, without splitting. Unlisted types take the same path, since there is no
                // default case.
                break;
            case "date":
                List<String> arrDate = new ArrayList<>();
                arrDate.add("99-99-9999");
                return arrDate;
            case "time":
                List<String> arrTime = new ArrayList<>();
                arrTime.add("99:99");
                return arrTime;
            case "date_and_time":
            case "dateandtime":
                List<String> arrDateAndTime = new ArrayList<>();
                arrDateAndTime.add("99-99-9999 99:99");
                return arrDateAndTime;
            case "numericid":
                List<String> arrPhoneNumber = new ArrayList<>();
                arrPhoneNumber.add("9999999999999999");
                return arrPhoneNumber;
            case "decimal":
            case "float":
            case "integer":
                List<String> arrDecimal = new ArrayList<>();
                arrDecimal.add("9999999999999999");
                return arrDecimal;
        }
        String[] arrTemp = new String[]{strValues};
        List<String> arrAllAnswers = new ArrayList<>();
        for (int i = 0; i < arrTemp.length; i++) {
            for (int j = 0; j < arrOptions.size(); j++) {
                if (arrTemp[i].trim().equalsIgnoreCase(arrOptions.get(j).value.trim())) {
                    arrAllAnswers.add(arrOptions.get(j).key);
                }
            }
        }
        return arrAllAnswers;
    }


    /**
     * Applies fonts and the fixed texts for the header, footer and buttons. The partial-submit
     * button is always hidden on this screen.
     */
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    /**
     * Each field is assigned only when its extra is present. If it is absent, the field keeps its
     * previous value, or null for strings.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("from") != null) {
            strFrom = getIntent().getStringExtra("from");
        }
        if (getIntent().getStringExtra("generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("generate_id");
        }
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }

        isAbove = getIntent().getBooleanExtra("is_above", false);

        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        // A qc_type that is present but empty is treated as absent.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("cluster_id") != null) {
            strClusterId = getIntent().getStringExtra("cluster_id");
        }

        // The extra is read exactly as "btach_id". A sender using any other key leaves strBatchId
        // unset.
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getSerializableExtra("location_array") != null) {
            // This is an unchecked cast. The sender must put a List of LocationModel under this
            // key, or a wrong element type surfaces only when an element is used.
            arrLocation = (List<LocationModel>) getIntent().getSerializableExtra("location_array");
        }

        if (getIntent().getStringExtra("consent_status") != null) {
            strConsent = getIntent().getStringExtra("consent_status");
        }

        // 0 is the default and counts as absent, so an explicit 0 leaves formConsentStatus
        // unchanged.
        if (getIntent().getIntExtra("form_consent_status", 0) != 0) {
            formConsentStatus = getIntent().getIntExtra("form_consent_status", 0);
        }

        if (getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }

        if (getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }

        if (getIntent().getStringExtra("refusal_status") != null) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }

}
