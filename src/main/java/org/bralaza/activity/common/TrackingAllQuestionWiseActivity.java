package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

/**
 * Tracking form with every question on one screen, opened from the tracking form list for the
 * "All Question" type. The questions and saved answers are the stakeholder's rows of the tracking
 * table; field skip patterns hide and show questions as answers change. Submit validates the
 * shown questions, stores their answers and hands over to PreviewQuestionTrackingActivity, which
 * walks the stored answers and saves the filled form for sync.
 */
public class TrackingAllQuestionWiseActivity extends AppCompatActivity implements View.OnClickListener,
        SkipQuestionListeners, ViewReturnListener, LogOutTimerUtil.LogOutListener {

    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    /** The view of the last media, file or barcode question tapped; its result is written there. */
    private ViewGroup viewGroup;
    private String strFormId, strFormName, strProjectId, strActivityId, strSubjectId, strStakeHolderId,
            strGenerateId, strGenerateSchedule, strActionType, strUID, startDate;
    private boolean isFromQC;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /** One entry per question block, in the order of arlDBQuestionsList. */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_question_wise_form);
        mContext = this;
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        EventBus.getDefault().register(this);
        getIntentValues();
        setHeader();
        startDate = SomaarthUtils.getCTimeStamp();
        getViewOnType = new GetViewOnType(mContext);
        loadQuestions();
    }

    private void getIntentValues() {
        Intent intent = getIntent();
        strFormId = intent.getStringExtra("form_id");
        strFormName = intent.getStringExtra("form_name");
        strProjectId = intent.getStringExtra("project_id");
        strActivityId = intent.getStringExtra("activity_id");
        strSubjectId = intent.getStringExtra("subject_id");
        strStakeHolderId = intent.getStringExtra("stakeholder_id");
        strGenerateId = intent.getStringExtra("generate_id");
        strGenerateSchedule = intent.getStringExtra("generate_schedule_id");
        strActionType = intent.getStringExtra("action_type");
        strUID = intent.getStringExtra("uid");
        isFromQC = intent.getBooleanExtra("isQCasDC", false);
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(strFormName);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvBackQuestion.setVisibility(View.GONE);
        binding.tvNext.setText(getString(R.string.submit));
        binding.tvNext.setOnClickListener(this);
    }

    private SQLiteDatabase db() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        return myDatabase;
    }

    /**
     * Loads the stakeholder's questions, first copying them from the form's template rows
     * (stakeholder "-1") when the form was never opened for this stakeholder, then attaches the
     * replacement, autofill, skip and validation settings and shows them.
     */
    private void loadQuestions() {
        try {
            TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(db());
            arlDBQuestionsList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(),
                    strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId));
            if (arlDBQuestionsList.isEmpty()) {
                List<QuestionDetailsModel> template = table.getAllQuestion(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, strFormId, appSession.getUserLanguageId(), "-1");
                if (!template.isEmpty()) {
                    table.insertToTable(template, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId,
                            strStakeHolderId, appSession.getUserLanguageId(), "QC1", strGenerateId, template.get(0).basic.form_preview);
                    arlDBQuestionsList.addAll(new TrackingQuestionAnswerTable(db()).getAllQuestionAnswerList(appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (FormQuestionDbModel question : arlDBQuestionsList) {
            question.replacement_setting_data.addAll(new QuestionTitleReplacementTable(db()).getFormTitle(appSession.getUserId(), strFormId, question.questionId));
            question.autofill_setting_data.addAll(new AutoFillQuestionTable(db()).getFormTitle(appSession.getUserId(), strFormId, question.questionId));
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(db()).getFormSkipPattern(appSession.getUserId(), strFormId, question.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(db()).getValidationCondition(appSession.getUserId(), strFormId, question.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(db()).getFormSkipPattern(appSession.getUserId(), strFormId, question.questionId);
            question.logic = logicModel;
            addQuestionView(question);
        }
    }

    /** Adds the question's title and answer view to binding.llMain; a skipped question stays hidden. */
    private void addQuestionView(FormQuestionDbModel question) {
        LinearLayout block = new LinearLayout(mContext);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setPadding(10, 15, 10, 0);
        TextView tvQuestion = new TextView(mContext);
        tvQuestion.setText(String.valueOf(Html.fromHtml(question.questionTitle == null ? "" : question.questionTitle)).trim());
        tvQuestion.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        block.addView(tvQuestion);
        FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
        answerDbModel.questionId = question.questionId;
        answerDbModel.questionData = question;
        try {
            ViewGroup answerView = getViewOnType.getView(question);
            // choice views number their buttons 0..n, so the answer view's id is made from the question id
            answerView.setId(Integer.parseInt(question.questionId) * 100);
            answerDbModel.viewId = String.valueOf(answerView.getId());
            block.addView(answerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        block.setTag(question.questionId);
        block.setVisibility(question.skipQuestion == 1 ? View.GONE : View.VISIBLE);
        arlDBAnswerList.add(answerDbModel);
        binding.llMain.addView(block);
    }

    /** Validates every shown question, stores the answers and opens the preview that saves the form. */
    private void submit() {
        for (FormAnswerDbModel answerDbModel : arlDBAnswerList) {
            ViewGroup answerView = answerDbModel.viewId == null ? null : (ViewGroup) binding.llMain.findViewById(Integer.parseInt(answerDbModel.viewId));
            FormQuestionDbModel question = answerDbModel.questionData;
            if (answerView == null || !answerView.isShown()) {
                continue;
            }
            try {
                String answer = getViewOnType.getAnswerByView(question.questionType, answerView, question);
                if (answer == null) {
                    answer = "";
                }
                if (("1".equalsIgnoreCase(question.required) || answer.length() > 0)
                        && !new ValidationOfAllView(mContext, getViewOnType, question).doValidationOnView(answerView, question.questionType, question.matrixType, question)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(db());
        for (int i = 0; i < arlDBAnswerList.size(); i++) {
            FormAnswerDbModel answerDbModel = arlDBAnswerList.get(i);
            ViewGroup answerView = answerDbModel.viewId == null ? null : (ViewGroup) binding.llMain.findViewById(Integer.parseInt(answerDbModel.viewId));
            if (answerView == null || !answerView.isShown()) {
                continue;
            }
            String answer = getViewOnType.getAnswerByView(answerDbModel.questionData.questionType, answerView, answerDbModel.questionData);
            answer = answer == null ? "" : answer;
            table.submitAnswerByQuestion(appSession.getUserId(), answerDbModel.questionId, answer, answer.trim().length() != 0 ? "1" : "0",
                    "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate);
        }
        startActivity(new Intent(mContext, PreviewQuestionTrackingActivity.class).putExtra("form_id", strFormId)
                .putExtra("form_name", strFormName).putExtra("project_id", strProjectId).putExtra("activity_id", strActivityId)
                .putExtra("subject_id", strSubjectId).putExtra("stakeholder_id", strStakeHolderId).putExtra("generate_id", strGenerateId)
                .putExtra("record_id", strGenerateId).putExtra("generate_schedule_id", strGenerateSchedule)
                .putExtra("action_type", strActionType).putExtra("isQCasDC", isFromQC).putExtra("uid", strUID));
        finish();
    }

    /**
     * An answer posted by a choice view: each field skip pattern of that question hides its listed
     * questions when the chosen key is one of its responses, and shows again the ones it had hidden
     * otherwise. The skip state is stored with the answers.
     */
    @Subscribe
    public void onEventMainThread(JsonObject skipJsonObject) {
        if (skipJsonObject == null || skipJsonObject.get("QuestionKey") == null) {
            return;
        }
        String questionId = skipJsonObject.get("QuestionKey").getAsString();
        String answerKey = skipJsonObject.get("AnswerKey") == null ? "" : skipJsonObject.get("AnswerKey").getAsString();
        for (FormQuestionDbModel question : arlDBQuestionsList) {
            if (!question.questionId.equalsIgnoreCase(questionId) || question.logic == null || question.logic.field_skip_pattern == null) {
                continue;
            }
            TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(db());
            for (FieldSkipPatternModel pattern : question.logic.field_skip_pattern) {
                boolean skip = pattern.response != null && pattern.response.contains(answerKey);
                for (String skipId : pattern.skip_questions.split(",")) {
                    String skipFrom = table.getQuestionSkipFrom(appSession.getUserId(), skipId.trim(), strStakeHolderId);
                    if (skip && (skipFrom == null || skipFrom.length() == 0)) {
                        table.updateSkipQuestion(appSession.getUserId(), skipId.trim(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, questionId);
                    } else if (!skip && questionId.equalsIgnoreCase(skipFrom)) {
                        table.updateSkipQuestion(appSession.getUserId(), skipId.trim(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                    } else {
                        continue;
                    }
                    View block = binding.llMain.findViewWithTag(skipId.trim());
                    if (block != null) {
                        block.setVisibility(skip ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void skipQuestion(JsonObject jsonObject) {
        onEventMainThread(jsonObject);
    }

    @Override
    public void getView(ViewGroup view) {
        viewGroup = view;
    }

    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /** "interact_user" asks for the password again after the inactivity time-out. */
    @Subscribe
    public void onEventMainThread(String response) {
        if ("interact_user".equalsIgnoreCase(response)) {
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
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.tvNext) {
            submit();
        } else if (view == binding.llHeader.ivBack) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            new PictureView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
        } else if (requestCode == 200) {
            new VideoView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
        } else if (requestCode == 201) {
            new FileImportView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
        } else if (requestCode == 0) {
            new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, viewGroup);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
