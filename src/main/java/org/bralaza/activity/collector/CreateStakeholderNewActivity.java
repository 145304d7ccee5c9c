package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.SyncStakeholderFormListTable;
import org.bralaza.databinding.ActivityCreatestakeholderNewBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class CreateStakeholderNewActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private static String TAG = CreateStakeholderNewActivity.class.getSimpleName();

    private static final char CHAR_NEXT_LINE = '\n';

    private ActivityCreatestakeholderNewBinding binding;
    private AppSession appSession;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup, firstAddMoreAnswer;
    private Context mContext;
    private ProgressDialog progressDialogBack;
    private SQLiteDatabase myDataBase;
    private String strProjectId, strActivityId, strSubjectId,
            strStudyId, strClusterId;
    private String strHouseHoldStatus;
    private String stakeholderId;
    private String clusterId;

    private GetViewOnType getViewOnType;
    /**
     * Stays 0 until a non-empty question list is loaded.
     */
    private int maxQuestions;
    private LocationTracker locationTracker;
    private FormQuestionDbModel formQuestionDbModel;
    private String strFormId;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>(),
            arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>(),
            tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the question being shown.
     */
    private int questionPointer;
    private String strTransferOut = "";
    private List<LocationModel> arrLocation = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private Map<String, Boolean> isFirstTimeAddMap;
    private int countMoreResponse = 0;
    private static final int REQUEST_CAMERA = 0;
    private String outputFile = null;
    private List<Boolean> listOut = new ArrayList<>();
    private String startDate = "";
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private MediaRecorder myAudioRecorder;
    private List<Boolean> potentialListOut = new ArrayList<>();
    String strSubjectname;
    private String strLocationName, strLocationId;
    private String clusterName;

    /**
     * Form rows read with stakeholder "-1" are inserted again under stakeholderId, into both the
     * form list and the sync table. Questions are loaded only after both inserts.
     */
    private void callApi(){
        getViewOnType = new GetViewOnType((Activity) mContext);
        List<FormListModel> formListModels = new ArrayList<>();

        formListModels.addAll(new StakeHolderFormListTable(mContext).getFormList(appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, "-1",appSession.getRoleId()));
        /* Insert the form list for the stakeholder */
        new StakeHolderFormListTable(mContext).insertToTable(formListModels,
                appSession.getUserId(),
                stakeholderId, 1, appSession.getRoleId(), 0);

        new SyncStakeholderFormListTable(mContext).insertToTable(formListModels,
                appSession.getUserId(), stakeholderId);
        checkValueOfInsertions();

    }

    // Loads the questions with their skip patterns and shows the first one that is not skipped
    private void checkValueOfInsertions() {
        // The handle may have been closed elsewhere, so each table access here is preceded by this
        // check and reopens the database if needed.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        /*Get the list from Form Questions*/
        StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
        // If loading fails, the list stays empty, maxQuestions stays 0 and the loop below does not
        // run.
        try {
            arlDBQuestionsList.addAll(formQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, appSession.getUserLanguageId(), false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
            // Reset the skip flag of the question
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Clears the skip flag (0, empty reason) of each question, so skips set during an
            // earlier pass don't carry into this one.
            new StakeHolderActivityQuestionsTable(myDataBase).updateSkipQuestion(
                    appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBQuestionsList.get(questionPointer).formId,
                    appSession.getUserLanguageId(), 0, "");

            // A MultipleFields answer is built from its sub-questions, one entry per sub-question,
            // in their order.
            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultiFieldStackHolderQuestionTable multiFieldStackQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                    List<FormQuestionDbModel> tempMultiFiledQuestionList = new ArrayList<>();
                    tempMultiFiledQuestionList.addAll(multiFieldStackQuestionTable.getAllQuestionAnswerList(appSession.getUserId(),
                            arlDBQuestionsList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(),
                            true));
                    List<String> multiFileldAnswerList = new ArrayList<>();
                    for (int j = 0; j < tempMultiFiledQuestionList.size(); j++) {
                        multiFileldAnswerList.add(tempMultiFiledQuestionList.get(j).getAnswer());
                    }
                    arlDBQuestionsList.get(i).answer = new com.google.gson.Gson().t(multiFileldAnswerList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each question carries both its field and form skip patterns in logic.
            LogicModel logicModel = new LogicModel();
            // Field skip pattern
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(),
                    arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);

            // Form skip pattern
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                    arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);

            arlDBQuestionsList.get(i).logic = logicModel;
        }
        // maxQuestions is set only for a non-empty list. A one-question form shows Submit in place
        // of Next.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
            if (arlDBQuestionsList.size() == 1) {
                binding.tvNext.setText(getString(R.string.submit));
            }
        }
        // Walks forward from questionPointer, passing over every question whose stored skip flag
        // is 1, and shows the first one that is not skipped, then stops. If every remaining
        // question is skipped, the pointer ends at maxQuestions and nothing is shown.
        while (questionPointer != maxQuestions) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeHolderActivityQuestionsTable activityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                // Stored answers for this project, activity, subject and language are reset on
                // every pass of the loop.
                activityQuestionsTable.resetAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeHolderActivityQuestionsTable activityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                strFormId = arlDBQuestionsList.get(questionPointer).formId;
                // The question is read again by id, so the skip flag checked below is the one now
                // in the table.
                formQuestionDbModel = activityQuestionsTable.getNextQuestionById(appSession.getUserId(),
                        arlDBQuestionsList.get(questionPointer).questionId,
                        strFormId,
                        appSession.getUserLanguageId());

                if (formQuestionDbModel != null) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
                    LogicModel logicModel = new LogicModel();
                    // Only the field skip pattern is attached to the question shown here; the form
                    // skip pattern loaded in the loop above is not.
                    logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            formQuestionDbModel.formId, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = logicModel;
                }

                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                } else {
                    if (formQuestionDbModel != null) {
                        // On the first question, the back button is hidden. startDate is set only
                        // while empty, so returning to the first question keeps the original start
                        // time.
                        if (questionPointer == 0) {
                            binding.tvBackQuestion.setVisibility(View.GONE);
                            if (startDate.equalsIgnoreCase("")) {
                                startDate = SomaarthUtils.getCTimeStamp();
                            }
                        }
                        setValueToScreen(formQuestionDbModel, true);
                    }
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Same loading as checkValueOfInsertions, but with the two boolean flags reversed (true for
     * questions, false for sub-questions). It also builds answer_view and attaches only the field
     * skip pattern.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
        List<FormQuestionDbModel> arlQuestionsList = new ArrayList<>();
        try {
            arlQuestionsList.addAll(formQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, appSession.getUserLanguageId(), true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arlQuestionsList.size(); i++) {
            if (arlQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultiFieldStackHolderQuestionTable multiFieldQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                    List<FormQuestionDbModel> tempMultiFiledQuestionList = new ArrayList<>();
                    tempMultiFiledQuestionList.addAll(multiFieldQuestionTable.getAllQuestionAnswerList(appSession.getUserId(),
                            arlQuestionsList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(),
                            false));
                    List<String> multiFileldAnswerList = new ArrayList<>();
                    String multiAnswerView = "";
                    for (int j = 0; j < tempMultiFiledQuestionList.size(); j++) {
                        multiFileldAnswerList.add(tempMultiFiledQuestionList.get(j).getAnswer());
                        // Empty or null sub-answers are left out of answer_view but kept in the
                        // answer list. For example, sub-answers "A", "", "C" give answer_view
                        // "A,C" and a three-entry list.
                        if (tempMultiFiledQuestionList.get(j).answer != null
                                && !tempMultiFiledQuestionList.get(j).answer.equalsIgnoreCase("")) {
                            if (j == 0) {
                                multiAnswerView = tempMultiFiledQuestionList.get(j).answer;
                            } else {
                                multiAnswerView = multiAnswerView + "," + tempMultiFiledQuestionList.get(j).answer;
                            }

                        }
                    }
                    arlQuestionsList.get(i).answer_view = multiAnswerView;
                    arlQuestionsList.get(i).answer = new com.google.gson.Gson().t(multiFileldAnswerList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogicModel logicModel = new LogicModel();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(),
                    arlQuestionsList.get(i).formId, arlQuestionsList.get(i).questionId);
            arlQuestionsList.get(i).logic = logicModel;
        }
        return arlQuestionsList;
    }

    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            String strFormVersionNumber =
                    new ProjectFormVersionTable(myDataBase).getFormVersion(appSession.getUserId(), strProjectId);
            // The version saved in preferences under the project id is compared with the one in
            // ProjectFormVersionTable. A match shows "(OK)"; any other value shows "(UPDATE)".
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersionNumber)) {
                String strPendingFormVersion = getResources().getString(R.string.logged_in) + " "
                        + appSession.getFirstName() + "\nForm Version: " +
                        strFormVersionNumber + "(OK)";
                binding.llFooter.tvLogin.setText(strPendingFormVersion);
            } else {
                String strPendingFormVersion = getResources().getString(R.string.logged_in) + " "
                        + appSession.getFirstName() + "\nForm Version: " +
                        strFormVersionNumber + " (UPDATE)";
                Spannable spannable = new SpannableString(strPendingFormVersion);
                // The text is split on spaces, so "(UPDATE)" is found as its own word. Only
                // "UPDATE" is coloured red; the brackets keep the default colour. For version 3
                // the footer ends in "Form Version: 3 (UPDATE)".
                String[] strHighlight = strPendingFormVersion.split(" ");
                for (int k = 0; k < strHighlight.length; k++) {
                    if (strHighlight[k].equalsIgnoreCase("(UPDATE)")) {
                        String[] spannableString = strHighlight[k].split("\\(");
                        String[] strSpannable = spannableString[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strPendingFormVersion
                                .indexOf(strSpannable[0]), (strPendingFormVersion
                                .indexOf(strSpannable[0]) + strSpannable[0].length()),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                binding.llFooter.tvLogin.setText(spannable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choice types split the answer on "§", so "Red§Blue" gives ["Red", "Blue"]. Other types, and
     * an empty answer, give a one-element array holding the whole answer. The type match ignores
     * case.
     */
    private String[] getFormattedAnswer(String strAnswer, String strQuestionType) {
        String[] answer = {strAnswer};
        switch (strQuestionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (strAnswer.length() > 0) {
                    answer = strAnswer.split("§");
                }
                break;
        }
        return answer;
    }

    /**
     * Maps an answer to option keys by comparing trimmed values without regard to case. "Yes§ no"
     * with options 1="Yes" and 2="No" gives ["1", "2"]. When two options share a value, both keys
     * are added. Date, time and numeric types ignore the answer and return a fixed pattern.
     */
    private List<String> getFormattedAnswerKey(String strOriginalAnswer,
                                               List<OptionsModel> optionsModelList,
                                               String strQuestionType) {
        List<String> answerKey = new ArrayList<>();
        String[] strAnswerKey = {strOriginalAnswer};
        switch (strQuestionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (strOriginalAnswer.length() > 0) {
                    strAnswerKey = strOriginalAnswer.split("§");
                    for (int k = 0; k < strAnswerKey.length; k++) {
                        for (int i = 0; i < optionsModelList.size(); i++) {
                            if (strAnswerKey[k].trim().equalsIgnoreCase(optionsModelList.get(i).value.trim())) {
                                answerKey.add(optionsModelList.get(i).key);
                            }
                        }
                    }
                    return answerKey;
                }
                break;
            case "date":
                answerKey.add("99-99-9999");
                return answerKey;
            case "time":
                answerKey.add("99:99");
                return answerKey;
            case "date_and_time":
            case "dateandtime":
                answerKey.add("99-99-9999 99:99");
                return answerKey;
            case "float":
            case "numericid":
            case "decimal":
            case "integer":
                answerKey.add("9999999999999999");
                return answerKey;
        }

        // Reached for types not listed above and for an empty choice answer. The whole answer is
        // compared against each option value.
        for (int k = 0; k < strAnswerKey.length; k++) {
            for (int i = 0; i < optionsModelList.size(); i++) {
                if (strAnswerKey[k].trim().equalsIgnoreCase(optionsModelList.get(i).value.trim())) {
                    answerKey.add(optionsModelList.get(i).key);
                }
            }
        }
        return answerKey;
    }

    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHouseHold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(strSubjectname);
        // The household label is hidden only for status "0". A missing status leaves it visible.
        if (strHouseHoldStatus != null && strHouseHoldStatus.equalsIgnoreCase("0")) {
            binding.tvHouseHold.setVisibility(View.GONE);
        }
    }

    /**
     * Each field keeps its earlier value when its extra is absent; strTransferOut stays "" in that
     * case.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("cluster_id") != null) {
            strClusterId = getIntent().getStringExtra("cluster_id");
        }

        if (getIntent().getStringExtra("study_id") != null) {
            strStudyId = getIntent().getStringExtra("study_id");
        }


        if (getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }

        if (getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }

        if (getIntent().getSerializableExtra("location_array") != null) {
            arrLocation = (List<LocationModel>) getIntent().getSerializableExtra("location_array");
        }

        if (getIntent().getSerializableExtra("subject_name") != null) {
            strSubjectname = getIntent().getStringExtra("subject_name");
        }

    }

    /**
     * The name uses the ids from appSession rather than the intent, a fixed stakeholder "-1" and
     * the day only. The same ids on the same day therefore give the same path. The date is
     * formatted with the device locale.
     */
    private String getOutputMediaFile() {
        Date date = new Date();
        // here SimpleDateFormat() is used for formatting the date as string as showing below
        SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault());
        // Now format the date
        String strDate = sdf.format(date.getTime());
        File mediaFile = new File(SomaarthUtils.getPath(1) + File.separator
                + "bckgrd_p_id_" + appSession.getProjectId()
                + "_a_id_" + appSession.getActivityId() + "_sub_id_" + appSession.getSubjectId()
                + "_stk_id_-1_f_id_" + strFormId
                + "_u_id_" + appSession.getUserId() + strDate + ".3gp");
        return mediaFile.getAbsolutePath();
    }

    /**
     * Reads a JSON array as a list of strings. For example, ["q1","q2"] gives [q1, q2]. Text that
     * is not an array gives an empty list; a bad element ends the list at the entries read so far.
     */
    private ArrayList<String> getSkipResponse(String strSkipResponse) {
        ArrayList<String> listSkip = new ArrayList<>();
        try {
            JSONArray jsonSkipArray = new JSONArray(strSkipResponse);
            for (int k = 0; k < jsonSkipArray.length(); k++) {
                listSkip.add(jsonSkipArray.getString(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listSkip;
    }

}
