package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormBaseActivity;
import org.bralaza.activity.supervisor.QcStudyFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * This class is common class for previewing stake holder form and screening form
 */
public class PreviewQuestionsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityPreviewQuestionsBinding binding;
    /**
     * Stays 0 unless the intent supplies a non-zero form_consent_status.
     */
    private int formConsentStatus;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private SQLiteDatabase myDataBase;
    private String strStakeHolderId, strFormId, strStudyId, strSubjectId, strFrom;
    private String strUID, strActivityId, strProjectId, strClusterId, strBatchId,
        strConsent, strTransferOut, strHouseHoldStatus, strRefusalStatus, strQcType;
    private String strChildFormId;
    private boolean isFromQC;

    private Activity mContext;
    private AppSession appSession;

    /**
     * Passed as is to the screening save and never changed in this file.
     */
    private int questionPointer = 0;
    private String startDate = "";

    /**
     * This method for getting data from StakeHolder form table
     *
     * @return : list of form question db model
     */
    private List<FormQuestionDbModel> getAllDataFromDatabaseStakeHolderForm() {
        // The cached handle is reopened through DbHelper if it has been closed, so the table
        // readers below never get a closed database.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeHolderActivityQuestionsTable screeningFormActivityQuestions = new StakeHolderActivityQuestionsTable(myDataBase);
        List<FormQuestionDbModel> arrNumberId = new ArrayList<>();

        // Any failure here returns the questions collected so far, so callers may get a partial
        // list or an empty one.
        try {
            arrNumberId.addAll(screeningFormActivityQuestions.getAllQuestionAnswerList(appSession.getUserId(),
                strProjectId, strActivityId, strSubjectId,
                appSession.getUserLanguageId(), true));
            for (int i = 0; i < arrNumberId.size(); i++) {
                if (arrNumberId.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    // A failure reading one question's sub-fields is only logged. That question
                    // keeps its stored answer, and the loop still attaches its skip pattern.
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MultiFieldStackHolderQuestionTable tableMultipleFields = new MultiFieldStackHolderQuestionTable(myDataBase);

                        List<FormQuestionDbModel> arrNumberId2 = new ArrayList<>();
                        arrNumberId2.addAll(tableMultipleFields
                            .getAllQuestionAnswerList(appSession.getUserId(),
                                arrNumberId.get(i).questionId, strProjectId, strActivityId,
                                strSubjectId, appSession.getUserLanguageId(), false));

                        // arr keeps every sub-answer, empty or null ones included, so its size
                        // matches the sub-question count. The display string s joins only
                        // non-empty answers. Sub-answers "a", "", "b" give s = "a,b".
                        List<String> arr = new ArrayList<>();
                        String s = "";
                        for (int cnt = 0; cnt < arrNumberId2.size(); cnt++) {
                            arr.add(arrNumberId2.get(cnt).getAnswer());
                            if (arrNumberId2.get(cnt).answer != null && !arrNumberId2.get(cnt).answer.equalsIgnoreCase("")) {
                                if (cnt == 0) {
                                    s = arrNumberId2.get(cnt).answer;
                                } else {
                                    s = s + "," + arrNumberId2.get(cnt).answer;
                                }
                            }
                        }
                        // answer_view gets the readable joined text, while answer is overwritten
                        // with the serialised list of all sub-answers.
                        arrNumberId.get(i).answer_view = s;
                        arrNumberId.get(i).answer = new Gson().t(arr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // a failure here stops reading the remaining questions
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                    arrNumberId.get(i).formId, arrNumberId.get(i).questionId);
                arrNumberId.get(i).logic = logicModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrNumberId;
    }

    /**
     * This is for setting the version number
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable databaseHelper = new ProjectFormVersionTable(myDataBase);
            String version = databaseHelper.getFormVersion(appSession.getUserId(), strProjectId);
            // The footer shows "(OK)" only when the version stored in preferences under the
            // project id equals the database version, ignoring case. Any other value, including a
            // stored empty string, shows "(UPDATE)".
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(version)) {
                String time = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                    + "\n" + "Form Version: " + version + "(OK)";
                binding.llFooter.tvLogin.setText(time);
            } else {
                String time = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                    + "\n" + "Form Version: " + version + " (UPDATE)";
                Spannable spannable = new SpannableString(time);
                String[] newTime = time.split(" ");
                for (int i = 0; i < newTime.length; i++) {
                    if (newTime[i].equalsIgnoreCase("(UPDATE)")) {
                        // Strips the brackets so only the word is coloured. "(UPDATE)" becomes
                        // "UPDATE", and the span covers the first occurrence of that word in the
                        // footer text.
                        String redStringOnly = newTime[i].split("\\(")[1];
                        String redTimeString = redStringOnly.split("\\)")[0];
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), time.indexOf(redTimeString),
                            time.indexOf(redTimeString) + redTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To split array in multiple part for making single select and multi select question answer
     *
     * @param value        : answer value
     * @param questionType : question type
     * @return : answer array
     */
    private String[] getFormattedAnswer(String value, String questionType) {
        String[] stringArrayAns = {};
        // questionType and value must be non-null, because toLowerCase and length are called on
        // them directly.
        switch (questionType.toLowerCase()) {
            case "dropdown":
            case "boolean": {
                stringArrayAns = new String[]{value};
            }
            break;
            case "radio":
            case "checkbox":
            // Multi-choice answers split on commas without trimming, so "a, b" gives ["a", " b"].
            case "multiple": {
                if (value.length() > 0)
                    stringArrayAns = value.split(",");
                else stringArrayAns = new String[]{value};
            }
            break;
            // Date, time and numeric types ignore value and return a fixed pattern.
            case "date": {
                stringArrayAns = new String[]{"99-99-9999"};
            }
            break;
            case "time": {
                stringArrayAns = new String[]{"99:99"};
            }
            break;
            case "dateandtime":
            case "date_and_time": {
                stringArrayAns = new String[]{"99-99-9999 99:99"};
            }
            break;

            case "numericid":
            case "integer":
            case "decimal":
            case "float": {
                stringArrayAns = new String[]{"9999999999999999"};
            }
            break;

            default: {
                stringArrayAns = new String[]{value};
            }
            break;
        }

        return stringArrayAns;
    }

    /**
     * To split array in multiple part for making single select and multi select question answer for value and title
     *
     * @param value        : answer value
     * @param optionsModel : options model list
     * @param questionType : question type
     * @return : answer array
     */
    private List<String> getFormattedAnswerKey(String value, List<OptionsModel> optionsModel, String questionType) {
        List<String> stringArrayAns = new ArrayList<>();
        String[] stringArray = {};
        switch (questionType.toLowerCase()) {
            case "radio":
            case "checkbox":
            case "multiple": {
                if (value.length() > 0)
                    stringArray = value.split(",");
                else stringArray = new String[]{value};

                // Each selected value is trimmed and compared, ignoring case, with every option
                // value. All matching option keys are added, and unmatched values are dropped.
                // "Yes, no" with options {1:"yes", 2:"No"} gives ["1", "2"].
                for (int i = 0; i < stringArray.length; i++) {
                    for (int j = 0; j < optionsModel.size(); j++) {
                        if (stringArray[i].trim().equalsIgnoreCase(optionsModel.get(j).value.trim())) {
                            stringArrayAns.add(optionsModel.get(j).key);
                        }
                    }
                }
            }
            break;
            // Date, time and numeric types return a fixed pattern no matter what the answer is.
            case "date": {
                stringArrayAns.add("99-99-9999");
            }
            break;
            case "time": {
                stringArrayAns.add("99:99");
            }
            break;
            case "dateandtime":
            case "date_and_time": {
                stringArrayAns.add("99-99-9999 99:99");
            }
            break;
            case "numericid":
            case "integer":
            case "decimal":
            case "float": {
                stringArrayAns.add("9999999999999999");
            }
            break;
            // dropdown, boolean and unknown types treat the whole value as one selection and map
            // it to keys in the same way.
            case "dropdown":
            case "boolean":
            default: {
                stringArray = new String[]{value};

                for (int i = 0; i < stringArray.length; i++) {
                    for (int j = 0; j < optionsModel.size(); j++) {
                        if (stringArray[i].trim().equalsIgnoreCase(optionsModel.get(j).value.trim())) {
                            stringArrayAns.add(optionsModel.get(j).key);
                        }
                    }
                }
            }
            break;
        }
        return stringArrayAns;
    }

    /**
     * This method is for setting font style and texts of views
     */
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        // The partial-submit button is styled but always hidden in preview.
        binding.tvSubmitPartially.setVisibility(View.GONE);

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        // The radio buttons are relabelled as edit and verify for preview.
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    /**
     * This method is for getting data from intent
     */
    private void getIntentValues() {
        // Each field is assigned only when its extra is present. Otherwise it keeps its current
        // value, which is null for a fresh activity.
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("study_id") != null) {
            strStudyId = getIntent().getStringExtra("study_id");
        }

        if (getIntent().getStringExtra("from") != null) {
            strFrom = getIntent().getStringExtra("from");
        }

        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }

        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        // An empty qc_type is treated the same as a missing one.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("cluster_id") != null) {
            strClusterId = getIntent().getStringExtra("cluster_id");
        }

        // The key "btach_id" is spelled this way on both the reading and the sending side, so the
        // keys must stay identical to keep working.
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }

        if (getIntent().getSerializableExtra("location_array") != null) {
            // Unchecked cast: the extra must hold a serialised List of LocationModel.
            arrLocation = (List<LocationModel>) getIntent().getSerializableExtra("location_array");
        }

        if (getIntent().getStringExtra("consent_status") != null) {
            strConsent = getIntent().getStringExtra("consent_status");
        }

        // Zero cannot be told apart from absent, so formConsentStatus stays 0 in both cases.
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
        // Defaults to false when the extra is missing. It drives the is_synced value of 1 or 0
        // when navigating.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }

    /**
     * This method is for getting skip response
     *
     * @param str : json array string
     * @return : string array list
     */
    private ArrayList<String> getSkipResponse(String str) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // Malformed JSON is only logged, and the elements read so far are returned. A bad
            // string gives an empty list.
            JSONArray arr = new JSONArray(str);
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Navigate to form list
     */
    private void navigateToFormList() {
        //if this is comes from QC module as DC
        if (strQcType != null && strQcType.length() > 0 && strQcType.equalsIgnoreCase("qc_type2")) {
            // The qc_type2 route does not pass transfer_out or is_synced.
            Intent intent3 = new Intent(mContext, QcStudyFormActivity.class);
            intent3.putExtra("project_id", strProjectId);
            intent3.putExtra("activity_id", strActivityId);
            intent3.putExtra("subject_id", strSubjectId);
            intent3.putExtra("stakeholder_id", strStakeHolderId);
            intent3.putExtra("uid", strUID);
            intent3.putExtra("household_status", strHouseHoldStatus);
            intent3.putExtra("refusal_status", strRefusalStatus);
            intent3.putExtra("form_id", strFormId);
            intent3.putExtra("qc_type", strQcType);
            intent3.putExtra("btach_id", strBatchId);
            mContext.startActivity(intent3);
        } else if (strQcType != null && strQcType.length() > 0 && strQcType.equalsIgnoreCase("qc_type1")) {
            // Only the qc_type1 route forwards btach_id to FormBaseActivity. The default route
            // leaves it out.
            Intent intent3 = new Intent(mContext, FormBaseActivity.class);
            intent3.putExtra("project_id", strProjectId);
            intent3.putExtra("activity_id", strActivityId);
            intent3.putExtra("subject_id", strSubjectId);
            intent3.putExtra("stakeholder_id", strStakeHolderId);
            intent3.putExtra("uid", strUID);
            intent3.putExtra("form_id", strFormId);
            intent3.putExtra("transfer_out", strTransferOut);
            intent3.putExtra("household_status", strHouseHoldStatus);
            intent3.putExtra("refusal_status", strRefusalStatus);
            intent3.putExtra("qc_type", strQcType);
            intent3.putExtra("btach_id", strBatchId);
            //1 signifies that its a DC for QC form
            intent3.putExtra("is_synced", isFromQC ? 1 : 0);
            mContext.startActivity(intent3);
        } else {
            //any other case opens the form base screen
            Intent intent3 = new Intent(mContext, FormBaseActivity.class);
            intent3.putExtra("project_id", strProjectId);
            intent3.putExtra("activity_id", strActivityId);
            intent3.putExtra("subject_id", strSubjectId);
            intent3.putExtra("uid", strUID);
            intent3.putExtra("transfer_out", strTransferOut);
            intent3.putExtra("stakeholder_id", strStakeHolderId);
            intent3.putExtra("household_status", strHouseHoldStatus);
            intent3.putExtra("refusal_status", strRefusalStatus);
            intent3.putExtra("form_id", strFormId);
            intent3.putExtra("qc_type", strQcType);
            intent3.putExtra("is_synced", isFromQC ? 1 : 0);
            mContext.startActivity(intent3);
        }
    }

    /**
     * This is for updating the answer and similar fields in database of particular form
     *
     * @param value           : value
     * @param questionId      : question id
     * @param arrayAnswerName : answer name
     * @param answerKey       : answer key
     */
    private void saveValueOfAnswerInDatabase(String value, String questionId, String arrayAnswerName, String answerKey) {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        ScreeningFormActivityQuetionTable databaseHelper = new ScreeningFormActivityQuetionTable(myDataBase);
        // The answer counts as complete ("1") only when the answer name has non-whitespace text.
        // arrayAnswerName must not be null.
        boolean isComplete = arrayAnswerName.trim().length() != 0;

        // Screening answers are stored under strChildFormId together with questionPointer and
        // startDate. These stay 0 and "" unless set elsewhere.
        databaseHelper.submitAnswerByQuestion(questionId, value, arrayAnswerName, isComplete ? "1" : "0",
            answerKey, strChildFormId, appSession.getUserLanguageId(), 0,
                questionPointer, strStakeHolderId, startDate);
    }

    /**
     * This is for updating the answer and similar fields in database of StakeHolder form
     *
     * @param value           : value
     * @param questionId      : question id
     * @param arrayAnswerName : answer name
     * @param answerKey       : answer key
     */
    private void saveValueOfAnswerInDatabaseStakeHolder(String value, String questionId, String arrayAnswerName, String answerKey) {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeHolderActivityQuestionsTable databaseHelper = new StakeHolderActivityQuestionsTable(myDataBase);

        boolean isComplete = arrayAnswerName.trim().length() != 0;
        // Stakeholder answers are stored under strFormId, not strChildFormId.
        databaseHelper.submitAnswerByQuestion(questionId, value, arrayAnswerName, isComplete ? "1" : "0",
            answerKey, strFormId, appSession.getUserLanguageId());
    }

    /**
     * This method is for setting the header according to the Stack Holder form or screening form
     */
    private void setHeader() {
        // Only the exact text "Stack Holder Form", ignoring case, selects the stakeholder header.
        // Null or any other value shows the screening header.
        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
            binding.llHeader.tvHeader.setText(getString(R.string.preview) + " " + getString(R.string.stakeholder_form));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.preview) + " " + "Screening Form");
        }

        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_green));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
    }
}
