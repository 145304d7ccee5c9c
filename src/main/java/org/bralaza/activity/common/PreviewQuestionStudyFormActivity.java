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

import androidx.appcompat.app.d_2;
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
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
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
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Preview screen that steps through a study form's questions from the local database one at a
 * time, with a correct or incorrect mark for each.
 */
public class PreviewQuestionStudyFormActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {
    private static final String TAG = PreviewQuestionStudyFormActivity.class.getSimpleName();
    private static final char CHAR_NEXT_LINE = '\n';
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private ViewGroup viewGroup;
    private HBNCApplication hbncApplication;
    private MediaRecorder myAudioRecorder;
    private String strFormId, strProjectId, strActivityId, strClusterId, strLocationId, latitude, longitude,
            startDate, strUID, strFrom, strQcType, strSubjectId, strStakeHolderId, strBatchId, clusterId, strLocationName, clusterName;
    private ActivityPreviewQuestionsBinding binding;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private SQLiteDatabase myDatabase;
    private Activity mContext;
    private int questionPointer = 0;
    private FormQuestionDbModel formQuestionDbModel;
    private int maxQuestions;
    private ProgressDialog progressDialogBack;
    private AppSession appSession;
    private String outputFile = null;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private String currentQuestionId;
    private LocationManager mlocManager;
    private LocationTracker locationTracker;

    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    /**
     * Exactly one of the correct or incorrect radio buttons must be chosen before moving on.
     * Otherwise a snackbar is shown and false is returned.
     */
    private boolean checkValidation() {
        if (!binding.rbCorrect.isChecked() && !binding.rbIncorrect.isChecked()) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
            return false;
        }

        return true;
    }

    /**
     * method to get Data from Database StudyForm *
     */
    private void checkValueOfInsertionsStudyForm() {
        // Clearing the list and resetting the pointer lets repeated calls restart at the first
        // question. If loading throws, the list stays empty or partial and the walk below shows
        // nothing for the missing rows.
        arlDBQuestionsList.clear();
        questionPointer = 0;
        try {
            // Every table access first reopens the shared handle if it is closed, so no query runs
            // on a closed database.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormActivityQuestionsTable formQuestionTable = new FormActivityQuestionsTable(myDatabase);
            arlDBQuestionsList.addAll(formQuestionTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                    strFormId, appSession.getUserLanguageId(), strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each question gets its title replacements, autofill rows and a LogicModel with form
        // skip, validation and field skip rows, all keyed by user, form and question id.
        // maxQuestions is updated only when questions were found.
        if (arlDBQuestionsList.size() > 0) {
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);


                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable formQuestionFieldPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = formQuestionFieldPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = logicModel;
            }
            maxQuestions = arlDBQuestionsList.size();

        }
        // Walks forward from questionPointer, skipping every question whose skipQuestion is 1, and
        // stops at the first question to show. It also stops when a lookup returns null or the
        // pointer reaches maxQuestions. With an empty list it exits at once and nothing is drawn.
        while (true) {
            if (questionPointer != maxQuestions && arlDBQuestionsList.size() > 0) {
                // strFormId is overwritten with the current question's form id, so later queries
                // in this activity use that value.
                strFormId = arlDBQuestionsList.get(questionPointer).formId;
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formQuestionTable = new FormActivityQuestionsTable(myDatabase);
                // The question is reread by id instead of taken from the list entry. Its
                // skipQuestion flag decides whether the walk moves on.
                formQuestionDbModel = formQuestionTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(),
                        "QC1", strStakeHolderId);

                if (formQuestionDbModel == null) {
                    break;
                }
                if (formQuestionDbModel.skipQuestion == 1) {
                    ++questionPointer;
                } else {
                    // Only pointer 0 counts as the first question. It hides Back and stamps a
                    // fresh start time. If leading questions were skipped, the pointer is already
                    // above 0, so Back stays visible and the stored startDate is used.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startDate = formQuestionDbModel.startDate;
                    }
                    // On the last index Next becomes Submit. getAllDataFromDatabaseStudyForm reads
                    // this label to choose its query, so the text here and that check must stay in
                    // step.
                    if (questionPointer == maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.submit));
                    }
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel, true);
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * method to get All Data from Database StudyForm *
     */
    private List<FormQuestionDbModel> getAllDataFromDatabaseStudyForm() {
        List<FormQuestionDbModel> arlAnswerList = new ArrayList<>();
        // Submit mode is taken from the button text, compared case-insensitively with the
        // localized submit string, not from questionPointer.
        boolean isSubmitClick = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmitClick) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionTable = new FormActivityQuestionsTable(myDatabase);
                arlAnswerList.addAll(formActivityQuestionTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < arlAnswerList.size(); i++) {
                    // The stored answer of a MultipleFields question is replaced with the
                    // serialized list of its sub-field answers, one entry per sub-row in returned
                    // order. The list is returned right after the first such question is handled,
                    // so later questions keep their stored answers. A failure is only logged and
                    // the scan goes on.
                    if (arlAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDatabase);
                            List<FormQuestionDbModel> multiFormList = multiFieldFormActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(),
                                    arlAnswerList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                    strStakeHolderId);
                            List<String> multiAnswerList = new ArrayList<>();
                            for (int index = 0; index < multiFormList.size(); index++) {
                                multiAnswerList.add(multiFormList.get(index).getAnswer());
                            }
                            arlAnswerList.get(i).answer = new Gson().t(multiAnswerList);
                            return arlAnswerList;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionTable = new FormActivityQuestionsTable(myDatabase);
                arlAnswerList.addAll(formActivityQuestionTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < arlAnswerList.size(); i++) {
                    // Same sub-field merge as the submit branch, built on the non-submit question
                    // query. It also returns after the first MultipleFields question.
                    if (arlAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDatabase);
                            List<FormQuestionDbModel> multiFormList = multiFieldFormActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(),
                                    arlAnswerList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                    strStakeHolderId);
                            List<String> multiAnswerList = new ArrayList<>();
                            for (int index = 0; index < multiFormList.size(); index++) {
                                multiAnswerList.add(multiFormList.get(index).getAnswer());
                            }
                            arlAnswerList.get(i).answer = new Gson().t(multiAnswerList);
                            return arlAnswerList;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arlAnswerList;
    }

    /**
     * method  to get Form Version *
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String latestVersion = projectFormVersionTable.
                    getFormVersion(appSession.getUserId(), appSession.getProjectId());


            String savedVersion = CommonUtils.getPreferencesString(mContext, appSession.getProjectId());
            // A saved version for this project that matches the latest one case-insensitively
            // shows "(OK)". Any other value shows "(UPDATE)" with that word in red.
            if (savedVersion.equalsIgnoreCase(latestVersion)) {
                String beforeFormat = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + latestVersion + "(OK)";
                binding.llFooter.tvLogin.setText(beforeFormat);
            } else {
                String beforeFormat = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + latestVersion + " (UPDATE)";
                Spannable spannable = new SpannableString(beforeFormat);

                // The version text is split on spaces. "(UPDATE)" follows a space, so it is its
                // own token; stripping the brackets leaves "UPDATE". If "(UPDATE)" starts at index
                // 40, the red span covers 41 to 47. indexOf takes the first "UPDATE" anywhere in
                // the text.
                String[] wordsSplitString = beforeFormat.split(" ");
                for (int i = 0; i < wordsSplitString.length; i++) {
                    if (wordsSplitString[i].equalsIgnoreCase("(UPDATE)")) {
                        String valueToBold = wordsSplitString[i].split("\\(")[1];
                        String[] temp = valueToBold.split("\\)");

                        spannable.setSpan(new ForegroundColorSpan(Color.RED),
                                beforeFormat.indexOf(temp[0]), (beforeFormat.indexOf(temp[0]) + temp[0].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to get Final KEY value *
     */
    private List<String> getFormattedAnswerKey(String ans_string, List<OptionsModel> question_options, String question_type) {
        // Maps answer text to option keys. The type is lowercased, so type matching ignores case.
        // Values match case-insensitively after trimming both sides. Answers with no matching
        // option are dropped, so the result can be empty, and an option value shared by several
        // options adds each of their keys.
        List<String> returnKeyList = new ArrayList<>();
        switch (question_type.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (ans_string.length() > 0) {
                    // Choice types take a comma-separated answer. For example, "Yes, No" with
                    // options Yes→1 and No→2 gives [1, 2]; each part is trimmed before matching.
                    String[] ans = ans_string.split(",");
                    for (int j = 0; j < ans.length; j++) {
                        for (int i = 0; i < question_options.size(); i++) {
                            if (ans[j].trim().equalsIgnoreCase(question_options.get(i).value.trim())) {
                                returnKeyList.add(question_options.get(i).key);
                            }
                        }
                    }
                    break;
                }
                // an empty answer is matched as a single value
            case "dropdown":
            case "boolean":
                String[] ans = {ans_string};
                for (int j = 0; j < ans.length; j++) {
                    for (int i = 0; i < question_options.size(); i++) {
                        if (ans[j].trim().equalsIgnoreCase(question_options.get(i).value.trim())) {
                            returnKeyList.add(question_options.get(i).key);
                        }
                    }
                }
                break;
            // Date, time and numeric types return a fixed key, whatever the answer and options
            // hold.
            case "date":
                returnKeyList.add("99-99-9999");
                break;
            case "time":
                returnKeyList.add("99:99");
                break;
            case "date_and_time":
            case "dateandtime":
                returnKeyList.add("99-99-9999 99:99");
                break;
            case "integer":
            case "float":
            case "decimal":
            case "numericid":
                returnKeyList.add("9999999999999999");
                break;
            // Unknown types match the whole answer as one value, the same as dropdown.
            default:
                String[] ans_default = {ans_string};
                for (int j = 0; j < ans_default.length; j++) {
                    for (int i = 0; i < question_options.size(); i++) {
                        if (ans_default[j].trim().equalsIgnoreCase(question_options.get(i).value.trim())) {
                            returnKeyList.add(question_options.get(i).key);
                        }
                    }
                }
        }
        return returnKeyList;
    }

}
