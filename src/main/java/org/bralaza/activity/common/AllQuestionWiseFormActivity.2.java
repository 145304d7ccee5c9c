package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

public class AllQuestionWiseFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private String strFormId;
    private AppSession appSession;
    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private String strStakeHolderId;
    private String startDate;
    private String strUID;
    private String strQcType;
    private int isOffline;
    private String strBatchId;
    private boolean isFromQC;
    private String strIsFrom;

    /**
     * Builds each question of the current form and then attaches its multi-field answers, title
     * replacements, autofill settings and logic. Any exception outside the multi-field block ends
     * the loop, and the list built so far is returned as is.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        List<FormQuestionDbModel> mNewTaskArrayList = new ArrayList<>();
        boolean isSubmit = false;
        // The mode comes from the label on the next button. When it reads the localized submit
        // string, the list is loaded with getAllQuestionAnswerListTwo; otherwise with
        // getAllQuestionAnswerList. The two branches differ only in that first query.
        if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
            isSubmit = true;
        }
        try {

            /*Get all questions from Db*/
            if (isSubmit) {
                // The handle is reopened whenever it is found closed. Every table access below
                // repeats this check, so keep it in front of any new table call.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mNewTaskArrayList.addAll(new FormActivityQuestionsTable(myDataBase).getAllQuestionAnswerListTwo
                        (appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < mNewTaskArrayList.size(); i++) {
                    //MultipleField case
                    if (mNewTaskArrayList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // This table is built from the context, not from myDataBase, so the
                            // reopen check above does not govern it.
                            List<FormQuestionDbModel> multiQuestionsList = new MultiFieldFormActivityQuestionsTable
                                    (mContext).getAllQuestionAnswerList(appSession.getUserId(), mNewTaskArrayList.get(i).questionId, appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> answers = new ArrayList<>();
                            for (int j = 0; j < multiQuestionsList.size(); j++) {
                                answers.add(multiQuestionsList.get(j).getAnswer());
                            }
                            // The question's own answer is replaced by a JSON array of its
                            // sub-answers in query order, e.g. "a" and "b" become ["a","b"]. If
                            // the lookup fails, the original answer stays and the loop goes on.
                            mNewTaskArrayList.get(i).answer = new Gson().toJson(answers);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    //Question Replacement
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    // These calls append to the model's lists rather than replacing them, so
                    // loading the same models twice would duplicate entries.
                    mNewTaskArrayList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId,
                            mNewTaskArrayList.get(i).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    //Question autofill
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    mNewTaskArrayList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId,
                            mNewTaskArrayList.get(i).questionId));

                    //Question Logic
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    mNewTaskArrayList.get(i).logic = logicModel;
                }
            } else {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mNewTaskArrayList.addAll(new FormActivityQuestionsTable(myDataBase).getAllQuestionAnswerList
                        (appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < mNewTaskArrayList.size(); i++) {
                    //MultipleField case to get all answers of that type of question
                    if (mNewTaskArrayList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> multiQuestionsList = new MultiFieldFormActivityQuestionsTable
                                    (mContext).getAllQuestionAnswerList(appSession.getUserId(), mNewTaskArrayList.get(i).questionId, appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> answers = new ArrayList<>();
                            for (int j = 0; j < multiQuestionsList.size(); j++) {
                                answers.add(multiQuestionsList.get(j).getAnswer());
                            }
                            mNewTaskArrayList.get(i).answer = new Gson().toJson(answers);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    //Question Replacement
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    mNewTaskArrayList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId,
                            mNewTaskArrayList.get(i).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    //Question autofill
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    mNewTaskArrayList.get(i).autofill_setting_data.addAll
                            (autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId,
                                    mNewTaskArrayList.get(i).questionId));

                    //Question Logic
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);
                    mNewTaskArrayList.get(i).logic = logicModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNewTaskArrayList;
    }

    /**
     * Show the logged-in user and the project's form version in the footer,
     * marking "UPDATE" in red when the stored version differs
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            String formVersion = new ProjectFormVersionTable(myDataBase).getFormVersion(appSession.getUserId(), appSession.getProjectId());
            // The version saved in preferences under the project id is compared case-insensitively
            // with the version in the table. Any difference, including a missing preference, takes
            // the red "UPDATE" branch.
            if (CommonUtils.getPreferencesString(mContext, appSession.getProjectId()).equalsIgnoreCase(formVersion)) {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + formVersion + getString(R.string.ok_);
                binding.llFooter.tvLogin.setText(strLogin);
            } else {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + formVersion + getString(R.string.update_);
                Spannable word = new SpannableString(strLogin);
                // The label is split on single spaces, so the red span is applied only if the
                // update string yields a token equal to "(UPDATE)". Otherwise the text shows
                // without colour.
                String[] dateString = strLogin.split(" ");
                for (int i = 0; i < dateString.length; i++) {
                    if (dateString[i].equalsIgnoreCase("(UPDATE)")) {
                        // The parentheses are stripped, so only the inner word is coloured. For
                        // "(UPDATE)", the span covers the 6 characters of UPDATE, placed at the
                        // first place that text occurs in the label.
                        String id = dateString[i].split("\\(")[1].split("\\)")[0];
                        word.setSpan(new ForegroundColorSpan(Color.RED), strLogin.indexOf(id), strLogin.indexOf(id) + id.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a stored answer into the list of option keys for the question type. Date, time and
     * number types ignore the answer and return a fixed placeholder.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionsModelList, String strQuestionType) {
        List<String> optionKeyList = new ArrayList<>();
        String[] values = {};
        switch (strQuestionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (answer.length() > 0) {
                    // Several answers are joined with "§". Each part is matched to an option value
                    // after trimming and ignoring case. A part that matches nothing is dropped,
                    // and a part that matches several options adds each of their keys.
                    values = answer.split("§");

                    for (int i = 0; i < values.length; i++) {
                        for (int j = 0; j < optionsModelList.size(); j++) {
                            if (values[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                                optionKeyList.add(optionsModelList.get(j).key);
                            }
                        }
                    }
                    return optionKeyList;
                }
                // an empty answer is matched like a single value
            case "dropdown":
            case "boolean":
                values = new String[]{answer};

                for (int i = 0; i < values.length; i++) {
                    for (int j = 0; j < optionsModelList.size(); j++) {
                        // Unlike the default case, this one tolerates null options, null option
                        // values and a null answer.
                        if (values[i] != null && optionsModelList.get(j) != null && optionsModelList.get(j).value != null && values[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                            optionKeyList.add(optionsModelList.get(j).key);
                        }
                    }
                }
                return optionKeyList;
            case "date":
                values = new String[]{"99-99-9999"};
                optionKeyList.add(values[0]);
                return optionKeyList;

            case "time":
                values = new String[]{"99:99"};
                optionKeyList.add(values[0]);
                return optionKeyList;
            case "date_and_time":
            case "dateandtime":
                values = new String[]{"99-99-9999 99:99"};
                optionKeyList.add(values[0]);
                return optionKeyList;

            case "float":
            // float and decimal fall through and get the same placeholder as integer.
            case "decimal":

            case "numericid":
            case "integer":
                values = new String[]{"9999999999999999"};
                optionKeyList.add(values[0]);
                return optionKeyList;

            default:
                values = new String[]{answer};

                for (int i = 0; i < values.length; i++) {
                    for (int j = 0; j < optionsModelList.size(); j++) {
                        // There are no null checks here, so a null answer or option value throws.
                        if (values[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                            optionKeyList.add(optionsModelList.get(j).key);
                        }
                    }
                }
                return optionKeyList;
        }

    }

    /*
     * Init the view
     * */
    private void getIds() {

        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));


        binding.llFooter.tvTime.setText(appSession.getLastSync());

        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);

        // A missing stakeholder_id or uid extra leaves its field null, and the label then shows
        // "null".
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);


    }

    /**
     * Get values from intents
     */
    private void getIntentValues() {

        // A missing extra leaves the field unchanged rather than clearing it.
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");

        }

        // An empty qc_type is treated the same as a missing one.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");

        }


        // The key is read exactly as spelled here, so whoever starts this screen must send
        // "btach_id".
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");

        }


        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");

        }


        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);


        // The value is read from the "is_synced" extra and defaults to 0 when it is absent.
        isOffline = getIntent().getIntExtra("is_synced", 0);

        /*Make start date*/
        startDate = SomaarthUtils.getCTimeStamp();

    }


    /**
     * Saves one answer for the current form, stakeholder and language. The flag is "1" when the
     * answer has non-blank text after trimming and "0" otherwise; a null answer throws.
     */
    private void saveValueOfAnswerInDatabase(String value, String ID, String answer, String option, int isExistAnswer) {

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        new FormActivityQuestionsTable(myDataBase).submitAnswerByQuestion(ID, value, answer, (answer.trim().length() != 0 ? "1" : "0"),
                option, strFormId, appSession.getUserLanguageId(), 0, isExistAnswer, strStakeHolderId, startDate);
    }

    /**
     * Set screen header bar
     */
    private void setHeader() {
        // Falls back to the generic form title when no form_name extra is supplied.
        binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name") != null ? getIntent().getStringExtra("form_name") : getString(R.string.form));
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

    }


    /*
     * Set click listeners
     * */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
    }


}
