package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

/**
 * This class displays all the questions belongs to a particular form.
 */
public class FollowAllQuestoinWiseActivity extends d_2 implements LocationResult, View.OnClickListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private AppSession appSession;
    private Activity mContext;
    private SQLiteDatabase myDatabase;

    private String strFormId, strFormName, startDate, strProjectId, strStakeHolderId,
            strUID, strSubjectId, strBatchId, strQcType, strActivityId, strIsFrom,
            strGenerateId, strActionType;
    String subjecname;
    private ActivityAllQuestionWiseFormBinding binding;
    private TextView tvSubmitPartially;
    private boolean isAbove, isFromQC;
    private int isOffline;

    /**
     * This method is used to set the form version, logged in the user name in footer.
     */
    private void getFormVersion() {
        try {
            // The database is reopened if it was closed since the activity obtained it.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            String formVersion = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(),
                    strProjectId);

            // The footer shows "OK" only when the version stored in preferences under this project
            // id equals the database version, ignoring case. Otherwise it shows "UPDATE", with
            // that word in red.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String message = "" + getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() +
                        "\nForm Version: " + formVersion + "(" + "OK" + ")";
                binding.llFooter.tvLogin.setText(message);
            } else {
                // The space before "(UPDATE)" is required: the loop below splits on spaces and
                // looks for the token "(UPDATE)". For version 3 the message ends "Form Version: 3
                // (UPDATE)". That token strips to "UPDATE", which is then coloured red.
                String message = "" + getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() +
                        "\nForm Version: " + formVersion + " (" + "UPDATE" + ")";

                Spannable spannable = new SpannableString(message);
                String s = message;
                String[] hi = s.split(" ");
                for (int i = 0; i < hi.length; i++) {
                    if (hi[i].equalsIgnoreCase("(" + "UPDATE" + ")")) {
                        String rev = hi[i].split("\\(")[1];

                        String rev1 = rev.split("\\)")[0];
                        // The span uses the first place "UPDATE" occurs anywhere in the message.
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), message.indexOf(rev1), message.indexOf(rev1) +
                                rev1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }


                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get the formatted answer key as per database structure.
     *
     * @param answerKey    is the key of particular answer.
     * @param optionsModel is the list of options.
     * @param dataType     is data type of this question
     * @return is the formatted key as per database structure.
     */
    private List<String> getFormattedAnswerKey(String answerKey, List<OptionsModel> optionsModel, String dataType) {
        List<String> answerKeyWise = new ArrayList<>();

        // A null dataType throws here. Case order does not matter: the date, time and numeric
        // cases below are still reached by their own labels even though they sit after default.
        switch (dataType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio": {
                if (answerKey.length() > 0) {
                    // Several selected options arrive joined by "§". Each part is trimmed and
                    // compared without regard to case against every option value. Parts with no
                    // matching option are dropped, and an option listed twice yields its key
                    // twice.
                    String[] values = answerKey.split("§");
                    for (int i = 0; i < values.length; i++) {
                        for (int j = 0; j < optionsModel.size(); j++) {
                            String option = optionsModel.get(j).value.trim();
                            String value = values[i].trim();
                            if (value.equalsIgnoreCase(option)) {
                                answerKeyWise.add(optionsModel.get(j).key);
                            }
                        }
                    }
                    // This break runs only for a non-empty answer, so an empty one falls through
                    // to default.
                    break;
                }
                // an empty answer is matched as a single value below
            }
            case "dropdown":
            case "boolean":
            case "dbgrid":
            case "number":
            case "alpha_numeric":
            case "id_generation":
            case "auto":
            case "id_reference":
            default: {
                // The whole answer is matched as one value. With no matching option the result is
                // an empty list.
                String[] values = new String[1];
                values[0] = answerKey;
                for (int i = 0; i < values.length; i++) {
                    for (int j = 0; j < optionsModel.size(); j++) {
                        String option = optionsModel.get(j).value.trim();
                        String value = values[i].trim();
                        if (value.equalsIgnoreCase(option)) {
                            answerKeyWise.add(optionsModel.get(j).key);
                        }
                    }
                }
                break;
            }

            case "date": {
                // The incoming answer is ignored; date, time and numeric types always yield this
                // fixed pattern as their only element.
                answerKey = "99-99-9999";
                answerKeyWise.add(answerKey);
                break;
            }

            case "time": {
                answerKey = "99:99";
                answerKeyWise.add(answerKey);
                break;
            }
            case "date_and_time":
            case "dateandtime": {
                answerKey = "99-99-9999 99:99";
                answerKeyWise.add(answerKey);
                break;
            }
            case "float":
            case "decimal":
            case "numericid":
            case "integer": {
                answerKey = "9999999999999999";
                answerKeyWise.add(answerKey);
                break;
            }

        }
        return answerKeyWise;
    }

    /**
     * This method is used to set up the header and footer views.
     */
    private void getIds() {
        binding.tvNextVisitCompleted.setVisibility(View.GONE);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(subjecname);
        // tvSubmitPartially must already be assigned before this runs, or this throws.
        tvSubmitPartially.setVisibility(View.VISIBLE);
        // A missing stakeholder id or uid is shown as the text "null".
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);
    }

    /**
     * This method is used to get the intent values.
     */
    private void getIntentValues() {
        // A missing extra leaves its field unchanged, which is null on first read.
        if (getIntent().getStringExtra("form_id") != null) {
            this.strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("form_name") != null) {
            this.strFormName = getIntent().getStringExtra("form_name");
        }
        if (getIntent().getStringExtra("project_id") != null) {
            this.strProjectId = getIntent().getStringExtra("project_id");
        }
        this.isAbove = getIntent().getBooleanExtra("is_above", false);
        if (getIntent().getStringExtra("uid") != null) {
            this.strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            this.strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null) {
            this.strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            this.strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        if (getIntent().getStringExtra("qc_type") != null) {
            // An empty qc_type is treated the same as a missing one.
            if (getIntent().getStringExtra("qc_type").length() > 0) {
                this.strQcType = getIntent().getStringExtra("qc_type");
            }
        }

        // The extra is read under the key exactly as spelled here. A sender using any other
        // spelling leaves strBatchId null.
        if (getIntent().getStringExtra("btach_id") != null) {
            this.strBatchId = getIntent().getStringExtra("btach_id");
        }

        if (getIntent().getStringExtra("is_from") != null) {
            this.strIsFrom = getIntent().getStringExtra("is_from");
        }

        if (getIntent().getStringExtra("generate_id") != null) {
            this.strGenerateId = getIntent().getStringExtra("generate_id");
        }

        if (getIntent().getStringExtra("action_type") != null) {
            this.strActionType = getIntent().getStringExtra("action_type");
        }

        if (getIntent().getStringExtra("subject_name") != null) {
            subjecname = getIntent().getStringExtra("subject_name");
        }

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

        // Defaults to 0 when the extra is absent.
        isOffline = getIntent().getIntExtra("is_synced", 0);

        // Taken once when the intent is read; it marks when this form session started.
        this.startDate = SomaarthUtils.getCTimeStamp();
    }

    /**
     * This method is used to save the value of answer in database.
     *
     * @param strAnswerValue is the answer value.
     * @param strQuesKey     is the key of question.
     * @param strAnswerType  is the type of answer.
     * @param otherValue     is the other value.
     * @param quesSerial     is the question serial.
     */
    private void saveValueOfAnswerInDatabase(String strAnswerValue, String strQuesKey, String strAnswerType, String otherValue,
                                             int quesSerial) {
        // The database is reopened if it was closed before the write.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        // The flag is "1" when the answer type has non-blank text and "0" otherwise. A null type
        // throws. Every answer carries the same startDate set when the intent was read.
        followUpQuestionAnswerTable.submitAnswerByQuestion(strQuesKey, strAnswerValue, strAnswerType, strAnswerType.trim()
                        .length() != 0 ? "1" : "0", otherValue,
                strFormId, appSession.getUserLanguageId(), 0, quesSerial, strStakeHolderId,
                startDate, strGenerateId);
    }

    /**
     * This method is used to set the toolbar header.
     */
    private void setHeader() {
        // The header falls back to the generic form title when no form name was passed.
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }

        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));

    }



    /**
     * This method is used to set the listeners to the views.
     */
    private void setListeners() {
        // All three views send their clicks to this activity's onClick.
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        tvSubmitPartially.setOnClickListener(this);
    }

}
