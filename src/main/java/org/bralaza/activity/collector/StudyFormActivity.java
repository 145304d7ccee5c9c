package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.PreviewQuestionStudyFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityScreeningFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Question-wise study form that FormAdapter opens: the form's questions are copied for the
 * stakeholder into the studyForms table on the first visit, then shown one at a time through the
 * dynamic views. Each answer is saved as the user moves on, field skip patterns hide the questions
 * they name, and the last question submits the answers for sync. The table calls sit in the
 * protected methods below, so the other question-wise screens reuse this flow with their own tables.
 */
public class StudyFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    protected ActivityScreeningFormBinding binding;
    protected Activity mContext;
    protected AppSession appSession;
    protected SQLiteDatabase myDataBase;
    protected LocationTracker locationTracker;
    protected GetViewOnType getViewOnType;
    protected ValidationOfAllView validationOfAllView;
    protected List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /** Skipped question id -> id of the question whose answer skipped it. */
    private Map<String, String> skipFrom = new HashMap<>();
    protected int questionPointer = 0;
    protected String strFormId, strFormName, strStakeHolderId, strUID, strQcType, strBatchId, strProjectId, strActivityId, strSubjectId, strGenerateId;
    protected String startDate, latitude = "", longitude = "";
    protected boolean isFromQC;
    protected int isOffline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_screening_form);
        mContext = this;
        appSession = new AppSession(mContext);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
        if (arlDBQuestionsList.size() == 0) {
            CommonUtils.showToast(mContext, "No questions found for this form.", true);
            return;
        }
        questionPointer = nextShown(Math.min(Math.max(getSavedPointer(), 0), arlDBQuestionsList.size() - 1) - 1);
        if (questionPointer < 0) {
            questionPointer = nextShown(-1);
        }
        showQuestion();
    }

    /** Copies each extra that is present; ids missing from the intent come from the session. */
    protected void getIntentValues() {
        Intent in = getIntent();
        strFormId = in.getStringExtra("form_id");
        strFormName = in.getStringExtra("form_name");
        strStakeHolderId = in.getStringExtra("stakeholder_id");
        strUID = in.getStringExtra("uid");
        if (in.getStringExtra("qc_type") != null && in.getStringExtra("qc_type").length() > 0)
            strQcType = in.getStringExtra("qc_type");
        strBatchId = in.getStringExtra("btach_id");
        strGenerateId = in.getStringExtra("generate_id");
        strProjectId = in.getStringExtra("project_id") != null ? in.getStringExtra("project_id") : appSession.getProjectId();
        strActivityId = in.getStringExtra("activity_id") != null ? in.getStringExtra("activity_id") : appSession.getActivityId();
        strSubjectId = in.getStringExtra("subject_id") != null ? in.getStringExtra("subject_id") : appSession.getSubjectId();
        isFromQC = in.getBooleanExtra("isQCasDC", false);
        isOffline = in.getIntExtra("is_synced", 0);
        startDate = SomaarthUtils.getCTimeStamp();
    }

    protected void getIds() {
        binding.llHeader.tvHeader.setText(strFormName != null ? strFormName : getString(R.string.form));
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
        binding.ivAddMore.setVisibility(View.GONE);
        binding.ivSubMore.setVisibility(View.GONE);
        binding.ivView.setVisibility(View.GONE);
        binding.tvSubmitPartially.setVisibility(View.GONE);
    }

    protected void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
    }

    protected SQLiteDatabase db() {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        return myDataBase;
    }

    /** Stored rows of this form for the stakeholder. */
    protected List<FormQuestionDbModel> getStoredQuestions() {
        return new FormActivityQuestionsTable(db()).getAllQuestionAnswerList(appSession.getUserId(), strProjectId,
                strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    /** The downloaded form definition, stored under the stakeholder "-1". */
    protected List<QuestionDetailsModel> getFormQuestions() {
        return new FormActivityQuestionsTable(db()).getAllQuestion(appSession.getUserId(), strProjectId,
                strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "-1");
    }

    protected void insertFormQuestions(List<QuestionDetailsModel> listForm) {
        new FormActivityQuestionsTable(db()).insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(),
                strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview);
    }

    protected int getSavedPointer() {
        return new FormActivityQuestionsTable(db()).getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    protected void saveAnswer(FormQuestionDbModel question, int pointer) {
        new FormActivityQuestionsTable(db()).submitAnswerByQuestion(appSession.getUserId(), question.questionId, question.answer, question.isAnswer,
                "1", strFormId, appSession.getUserLanguageId(), 0, pointer, strStakeHolderId, startDate);
    }

    /** Writes the answers for sync with the fill status "completed" or "incomplete". */
    protected void insertSyncRow(List<AnswerFormData> answers, String fillStatus) {
        new SyncStudyFormTable(db()).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), fillStatus, 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp());
    }

    protected void updateFormStatus(String status) {
        try {
            new StakeHolderFormListTable(db()).updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored rows, creating them from the form definition on the first visit, and gives
     * each question its title replacements, autofill settings and logic.
     */
    protected void checkValueOfInsertions() {
        try {
            arlDBQuestionsList.addAll(getStoredQuestions());
            if (arlDBQuestionsList.size() == 0) {
                List<QuestionDetailsModel> listForm = getFormQuestions();
                if (listForm != null && listForm.size() > 0) {
                    insertFormQuestions(listForm);
                    arlDBQuestionsList.addAll(getStoredQuestions());
                }
            }
            for (FormQuestionDbModel question : arlDBQuestionsList) {
                question.replacement_setting_data.addAll(new QuestionTitleReplacementTable(db()).getFormTitle(appSession.getUserId(), strFormId, question.questionId));
                question.autofill_setting_data.addAll(new AutoFillQuestionTable(db()).getFormTitle(appSession.getUserId(), strFormId, question.questionId));
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(db()).getFormSkipPattern(appSession.getUserId(), strFormId, question.questionId);
                logicModel.validation_conditions = new ValidationConditionTable(db()).getValidationCondition(appSession.getUserId(), strFormId, question.questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(db()).getFormSkipPattern(appSession.getUserId(), strFormId, question.questionId);
                question.logic = logicModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skips follow from the answers already given, in question order.
        for (FormQuestionDbModel question : arlDBQuestionsList) {
            if (question.answer != null && question.answer.length() > 0)
                applyFieldSkip(question);
        }
    }

    /** The option keys of an answer ("§" separates the choices), or the answer itself. */
    private List<String> getAnswerKeys(FormQuestionDbModel question) {
        List<String> keys = new ArrayList<>();
        if (question.answer == null || question.answer.length() == 0)
            return keys;
        for (String part : question.answer.split("§")) {
            keys.add(part.trim());
            if (question.options != null) {
                for (OptionsModel option : question.options) {
                    if (option.value != null && option.value.trim().equalsIgnoreCase(part.trim()))
                        keys.add(option.key);
                }
            }
        }
        return keys;
    }

    /**
     * Marks the questions named by a matching field skip pattern as skipped, and frees those that
     * this question skipped before when the pattern no longer matches.
     */
    protected void applyFieldSkip(FormQuestionDbModel question) {
        if (question.logic == null || question.logic.field_skip_pattern == null)
            return;
        List<String> keys = getAnswerKeys(question);
        for (FieldSkipPatternModel pattern : question.logic.field_skip_pattern) {
            if (pattern.skip_questions == null)
                continue;
            boolean matched = false;
            for (String key : keys) {
                if (pattern.is_unknown != null && !pattern.is_unknown.equalsIgnoreCase("0")) {
                    matched |= key.equals("9999999999999999") || key.equals("99-99-9999") || key.equals("99:99") || key.equals("99-99-9999 99:99");
                } else if (pattern.response != null) {
                    for (String response : pattern.response) {
                        matched |= response != null && key.equalsIgnoreCase(response.trim());
                    }
                }
            }
            for (String skipId : pattern.skip_questions.split(",")) {
                for (FormQuestionDbModel target : arlDBQuestionsList) {
                    if (!target.questionId.equalsIgnoreCase(skipId.trim()))
                        continue;
                    if (matched && !skipFrom.containsKey(target.questionId)) {
                        skipFrom.put(target.questionId, question.questionId);
                        target.skipQuestion = 1;
                    } else if (!matched && question.questionId.equals(skipFrom.get(target.questionId))) {
                        skipFrom.remove(target.questionId);
                        target.skipQuestion = 0;
                    }
                }
            }
        }
    }

    /** Index of the first question after index that is not skipped, or -1 at the end. */
    protected int nextShown(int index) {
        for (int i = index + 1; i < arlDBQuestionsList.size(); i++) {
            if (arlDBQuestionsList.get(i).skipQuestion != 1)
                return i;
        }
        return -1;
    }

    protected int previousShown(int index) {
        for (int i = index - 1; i >= 0; i--) {
            if (arlDBQuestionsList.get(i).skipQuestion != 1)
                return i;
        }
        return -1;
    }

    protected void showQuestion() {
        FormQuestionDbModel question = arlDBQuestionsList.get(questionPointer);
        binding.tvQuesKey.setText(question.questionKey);
        binding.tvQuestionTitle.setText(question.questionTitle != null ? String.valueOf(Html.fromHtml(question.questionTitle)).trim() : "");
        if (question.helptext != null && question.helptext.instruction != null && question.helptext.instruction.length() > 0) {
            binding.tvInst.setVisibility(View.VISIBLE);
            binding.tvInstruction.setVisibility(View.VISIBLE);
            binding.tvInstruction.setText(String.valueOf(Html.fromHtml(question.helptext.instruction)).trim());
        } else {
            binding.tvInst.setVisibility(View.GONE);
            binding.tvInstruction.setVisibility(View.GONE);
        }
        binding.llAnswer.removeAllViews();
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, question);
            binding.llAnswer.addView(getViewOnType.getView(question));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.tvBackQuestion.setVisibility(previousShown(questionPointer) >= 0 ? View.VISIBLE : View.INVISIBLE);
        binding.tvNext.setText(nextShown(questionPointer) < 0 ? R.string.submit : R.string.next);
        binding.scrollView.scrollTo(0, 0);
    }

    /**
     * Reads the answer of the shown question and validates it when it is required or given.
     * Returns false, leaving the question on screen, when the view's validation fails.
     */
    protected boolean saveCurrentAnswer() {
        FormQuestionDbModel question = arlDBQuestionsList.get(questionPointer);
        ViewGroup viewGroup = getViewOnType.getCurrentSelectedViewGroup();
        String type = getViewOnType.getCurrentType();
        String answer = viewGroup != null ? getViewOnType.getAnswerByView(type, viewGroup, question) : question.answer;
        if (answer == null)
            answer = "";
        if (viewGroup != null && validationOfAllView != null && ("1".equalsIgnoreCase(question.required) || answer.length() > 0)
                && !validationOfAllView.doValidationOnView(viewGroup, type, question.matrixType, question)) {
            return false;
        }
        question.answer = answer;
        question.isAnswer = answer.trim().length() != 0 ? "1" : "0";
        try {
            saveAnswer(question, questionPointer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyFieldSkip(question);
        return true;
    }

    protected List<AnswerFormData> getAnswers() {
        List<AnswerFormData> answers = new ArrayList<>();
        for (FormQuestionDbModel question : arlDBQuestionsList) {
            AnswerFormData answerFormData = new AnswerFormData();
            answerFormData.question_id = question.questionId;
            answerFormData.question_answer = question.answer != null && question.skipQuestion != 1 ? question.answer : "";
            answerFormData.question_key = question.questionKey;
            answerFormData.question_title = question.questionTitle;
            answerFormData.question_type = question.questionType;
            answers.add(answerFormData);
        }
        return answers;
    }

    /**
     * The preview screen to open before submitting when the form asks for a preview, else null.
     * The preview screen submits the answers itself.
     */
    protected Intent getPreviewIntent() {
        if (new FormActivityQuestionsTable(db()).isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId()) == 0)
            return null;
        return new Intent(mContext, PreviewQuestionStudyFormActivity.class).putExtra("stakeholder_id", strStakeHolderId)
                .putExtra("uid", strUID).putExtra("form_id", strFormId).putExtra("qc_type", strQcType)
                .putExtra("btach_id", strBatchId).putExtra("is_synced", isFromQC ? 1 : 0);
    }

    protected void submitData() {
        Intent preview = null;
        try {
            preview = getPreviewIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Intent previewIntent = preview;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(getString(previewIntent != null ? R.string.msg_preview : R.string.msg_submition))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        if (previewIntent != null) {
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                startActivity(previewIntent);
                finish();
            });
            builder.setNeutralButton(R.string.tobe_continue_without_preview, (dialog, which) -> {
                dialog.dismiss();
                submitAnswers();
            });
        } else {
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                submitAnswers();
            });
        }
        builder.show();
    }

    protected void submitAnswers() {
        insertSyncRow(getAnswers(), "completed");
        updateFormStatus("completed");
        Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
        onSubmitted();
    }

    /** After a completed submission the confirmation screen opens; its result closes this form. */
    protected void onSubmitted() {
        startActivityForResult(new Intent(mContext, FormConfirmationActivity.class), 6);
    }

    /** Saves what is answered so far as an incomplete record and closes the form. */
    protected void partiallySubmit() {
        if (arlDBQuestionsList.size() > 0 && !saveCurrentAnswer()) {
            String entered = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(),
                    getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
            if (entered != null && entered.length() > 0)
                return;
        }
        insertSyncRow(getAnswers(), "incomplete");
        updateFormStatus("incomplete");
        Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.llHeader.ivBack) {
            finish();
        } else if (view == binding.llHeader.tvPartiallySubmit) {
            partiallySubmit();
        } else if (arlDBQuestionsList.size() == 0) {
            return;
        } else if (view == binding.tvNext) {
            if (saveCurrentAnswer()) {
                int next = nextShown(questionPointer);
                if (next < 0) {
                    submitData();
                } else {
                    questionPointer = next;
                    showQuestion();
                }
            }
        } else if (view == binding.tvBackQuestion) {
            int previous = previousShown(questionPointer);
            if (previous >= 0) {
                questionPointer = previous;
                showQuestion();
            } else {
                CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        // Capture results go to the answer view on screen; the confirmation screen's result goes
        // back to the caller.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
        } else if (requestCode == 200) {
            new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
        } else if (requestCode == 201) {
            new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
        } else if (requestCode == 0) {
            new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
        } else if (data != null && data.getIntExtra("common_result", 0) != 0) {
            setResult(RESULT_OK, new Intent().putExtra("common_result", data.getIntExtra("common_result", 0)));
            finish();
        }
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        if (msg != null && msg.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
