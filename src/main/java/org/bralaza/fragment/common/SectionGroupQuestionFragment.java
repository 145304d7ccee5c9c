package org.bralaza.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.SomaarthUtils;

/**
 * One page (a section or a group) of a section-wise or group-wise study form. The host activity
 * has already stored the form's questions; this page reads its own questions back, shows them,
 * saves the answers on Next and, on the last page, stores the whole form for syncing.
 * The question pages of the other form kinds extend it and swap the tables it uses.
 */
public class SectionGroupQuestionFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    protected AppSession appSession;
    protected String strFormId, strStakeHolderId, strBatchId, latitude, longitude, strSectionId, strGroupId,
            strProjectId, strActivityId, strSubjectId, strGenerateId, startDate;
    protected boolean isFromQC, isFirstPage, isLastPage;
    private LinearLayout llMain;
    private TextView tvNext, tvBackQuestion;
    private ViewPager vpSection;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup1;
    private List<QuestionDetailsModel> formArray;
    private final List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
    private final List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private final List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSession = new AppSession(mContext);
        Bundle args = getArguments();
        strFormId = args.getString("form_id");
        strStakeHolderId = args.getString("stakeholder_id");
        strBatchId = args.getString("btach_id");
        latitude = args.getString("latitude");
        longitude = args.getString("longitude");
        strSectionId = args.getString("section_id");
        strGroupId = args.getString("group_id");
        strGenerateId = args.getString("generate_id");
        // Medical and tracking pages pass their own ids; the other forms use the session's.
        strProjectId = args.getString("project_id", appSession.getProjectId());
        strActivityId = args.getString("activity_id", appSession.getActivityId());
        strSubjectId = args.getString("subject_id", appSession.getSubjectId());
        isFromQC = args.getBoolean("is_form_qc");
        isFirstPage = args.getBoolean("is_first");
        isLastPage = args.getBoolean("is_last");
        formArray = (List<QuestionDetailsModel>) args.getSerializable("form_array");
        startDate = SomaarthUtils.getCTimeStamp();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_question_selection, container, false);
        llMain = view.findViewById(R.id.llMain);
        tvNext = view.findViewById(R.id.tvNext);
        tvBackQuestion = view.findViewById(R.id.tvBackQuestion);
        // The pager belongs to the host activity: vpGroup for group pages, otherwise the section
        // pager (vp_Selection on the detail screening screen).
        vpSection = getActivity().findViewById(strGroupId != null ? R.id.vpGroup : R.id.vpSelection);
        if (vpSection == null)
            vpSection = getActivity().findViewById(R.id.vp_Selection);
        tvNext.setText(isLastPage ? R.string.submit : R.string.next);
        tvBackQuestion.setVisibility(isFirstPage ? View.INVISIBLE : View.VISIBLE);
        tvNext.setOnClickListener(this);
        tvBackQuestion.setOnClickListener(this);
        getViewOnType = new GetViewOnType((Activity) mContext);
        showQuestions();
        return view;
    }

    /**
     * Answers on earlier pages may have skipped questions of this page after it was built, so the
     * skip flags are read again whenever the page comes into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && llMain != null) {
            for (FormQuestionDbModel question : loadPageQuestions()) {
                try {
                    View questionView = llMain.findViewById(Integer.parseInt(question.questionId));
                    if (questionView != null)
                        questionView.setVisibility(question.skipQuestion == 1 ? View.GONE : View.VISIBLE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Draws every question of this page: title, instruction and answer view. Each question sits in
     * a container whose id is the question id, so skip patterns can find it.
     */
    private void showQuestions() {
        formQuestionList.clear();
        arlDBAnswerList.clear();
        arlDBMultiAnswerList.clear();
        llMain.removeAllViews();
        try {
            formQuestionList.addAll(loadPageQuestions());
            // On a first visit the questions (form_array) are not stored for this stakeholder yet.
            if (formQuestionList.isEmpty() && formArray != null && formArray.size() > 0) {
                storeQuestions(formArray, formArray.get(0).basic.form_preview);
                formQuestionList.addAll(loadPageQuestions());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (FormQuestionDbModel question : new ArrayList<>(formQuestionList)) {
            try {
                LinearLayout llQuestion = addQuestionView(llMain, question);
                ViewGroup answerView = (ViewGroup) llQuestion.getChildAt(2);
                FormAnswerDbModel answerModel = new FormAnswerDbModel();
                answerModel.viewId = String.valueOf(answerView.getId());
                answerModel.questionData = question;
                answerModel.questionId = question.questionId;
                arlDBAnswerList.add(answerModel);
                if (question.questionType.equalsIgnoreCase("MultipleFields")) {
                    for (FormQuestionDbModel child : loadMultiQuestions(question.questionId)) {
                        LinearLayout llChild = addQuestionView(llQuestion, child);
                        FormAnswerDbModel childModel = new FormAnswerDbModel();
                        childModel.viewId = String.valueOf(llChild.getChildAt(2).getId());
                        childModel.questionData = child;
                        childModel.multiFieldId = question.questionId;
                        arlDBMultiAnswerList.add(childModel);
                    }
                }
                // A question skipped by an earlier answer stays hidden.
                if (question.skipQuestion == 1)
                    llQuestion.setVisibility(View.GONE);
            } catch (CustomException e) {
                // A question without an answer entry is dropped so both lists stay in step.
                if (arlDBAnswerList.size() < formQuestionList.size() && formQuestionList.get(arlDBAnswerList.size()) == question)
                    formQuestionList.remove(arlDBAnswerList.size());
                CommonUtils.showAlert((Activity) mContext, e.toString());
            }
        }
    }

    private LinearLayout addQuestionView(LinearLayout parent, FormQuestionDbModel question) throws CustomException {
        LinearLayout llQuestion = new LinearLayout(mContext);
        llQuestion.setOrientation(LinearLayout.VERTICAL);
        try {
            llQuestion.setId(Integer.parseInt(question.questionId));
        } catch (NumberFormatException e) {
            llQuestion.setId(CommonUtils.nextViewId());
        }
        TextView tvQuestion = new TextView(mContext);
        tvQuestion.setPadding(15, 20, 15, 10);
        tvQuestion.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvQuestion.setText(String.valueOf(Html.fromHtml(question.questionTitle)).replaceAll("\n\n", ""));
        TextView tvInstruction = new TextView(mContext);
        tvInstruction.setPadding(15, 5, 15, 10);
        tvInstruction.setTextColor(ContextCompat.getColor(mContext, R.color.instruction_text_color));
        if (question.helptext != null && question.helptext.instruction != null && question.helptext.instruction.length() > 0)
            tvInstruction.setText(String.valueOf(Html.fromHtml(question.helptext.instruction)).trim());
        else
            tvInstruction.setVisibility(View.GONE);
        validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, question);
        ViewGroup answerView = getViewOnType.getView(question);
        answerView.setId(CommonUtils.nextViewId());
        // Layout rule shared with the other question pages: child 2 holds the answer view.
        llQuestion.addView(tvQuestion);
        llQuestion.addView(tvInstruction);
        llQuestion.addView(answerView);
        parent.addView(llQuestion);
        return llQuestion;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvBackQuestion) {
            vpSection.setCurrentItem(vpSection.getCurrentItem() - 1);
        } else if (v.getId() == R.id.tvNext) {
            saveAnswers();
        }
    }

    /**
     * Checks the required questions that are shown, then saves every answer of the page and its
     * skip patterns. Moves to the next page, or stores the form when this page is the last.
     */
    private void saveAnswers() {
        for (int i = 0; i < formQuestionList.size(); i++) {
            FormQuestionDbModel question = formQuestionList.get(i);
            ViewGroup answerView = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
            if (answerView.isShown() && "1".equalsIgnoreCase(question.required)
                    && !validationOfAllView.doValidationOnView(answerView, question.questionType, question.matrixType, question)) {
                answerView.requestFocus();
                return;
            }
        }
        for (FormAnswerDbModel child : arlDBMultiAnswerList) {
            ViewGroup childView = llMain.findViewById(Integer.parseInt(child.viewId));
            if (childView.isShown() && "1".equalsIgnoreCase(child.questionData.required)
                    && !validationOfAllView.doValidationOnView(childView, child.questionData.questionType, child.questionData.matrixType, child.questionData)) {
                childView.requestFocus();
                return;
            }
        }
        for (int i = 0; i < formQuestionList.size(); i++) {
            FormQuestionDbModel question = formQuestionList.get(i);
            ViewGroup answerView = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
            // A hidden question is saved empty, so a skipped answer does not stay behind.
            String answer = answerView.isShown() ? getViewOnType.getAnswerByView(question.questionType, answerView, question) : "";
            if (question.logic != null && question.logic.field_skip_pattern != null)
                skipFields(answer, question);
            saveAnswer(question.questionId, answer, answer.trim().length() != 0 ? "1" : "0", i);
        }
        for (FormAnswerDbModel child : arlDBMultiAnswerList) {
            ViewGroup childView = llMain.findViewById(Integer.parseInt(child.viewId));
            String answer = childView.isShown() ? getViewOnType.getAnswerByView(child.questionData.questionType, childView, child.questionData) : "";
            saveMultiAnswer(child.multiFieldId, child.questionData.questionId, answer, answer.trim().length() != 0 ? "1" : "0");
        }
        if (isLastPage) {
            submitForm();
        } else {
            vpSection.setCurrentItem(vpSection.getCurrentItem() + 1);
        }
    }

    /**
     * Marks the questions of each matching field skip pattern as skipped (1), and those of the
     * patterns that no longer match as shown (0).
     */
    private void skipFields(String answer, FormQuestionDbModel question) {
        List<String> answerKeys = getFormattedAnswerKey(answer, question.options, question.questionType);
        for (FieldSkipPatternModel pattern : question.logic.field_skip_pattern) {
            boolean isMatched = false;
            for (String key : answerKeys) {
                for (String response : pattern.response) {
                    if (key.trim().equalsIgnoreCase(response.trim()))
                        isMatched = true;
                }
            }
            for (String skipQuestionId : pattern.skip_questions.split(",")) {
                updateSkip(skipQuestionId.trim(), isMatched ? 1 : 0, isMatched ? question.questionId : "");
            }
        }
    }

    /**
     * Turns the shown answer into option keys, because skip patterns are written with keys.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> options, String questionType) {
        List<String> arlAnswerKey = new ArrayList<>();
        if (options == null || answer == null)
            return arlAnswerKey;
        String[] values = (questionType.equalsIgnoreCase("checkbox") || questionType.equalsIgnoreCase("multiple"))
                ? answer.split(",") : new String[]{answer};
        for (String value : values) {
            for (OptionsModel option : options) {
                if (value.trim().equalsIgnoreCase(option.value.trim()))
                    arlAnswerKey.add(option.key);
            }
        }
        return arlAnswerKey;
    }

    /**
     * Stores every answer of the form for syncing, marks the form completed, runs what the form
     * starts afterwards and opens the confirmation screen (request code 6).
     */
    private void submitForm() {
        List<AnswerFormData> answers = new ArrayList<>();
        for (FormQuestionDbModel question : loadAllAnswers()) {
            AnswerFormData answerFormData = new AnswerFormData();
            answerFormData.question_id = question.questionId;
            answerFormData.question_answer = question.answer != null ? question.answer : "";
            answerFormData.question_key = question.questionKey;
            answerFormData.question_title = question.questionTitle;
            answerFormData.question_type = question.questionType;
            answers.add(answerFormData);
        }
        saveSubmission(answers);
        try {
            new StakeHolderFormListTable(mContext).updateStatus(appSession.getUserId(), strFormId, "completed", strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            afterSubmit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
        ((Activity) mContext).startActivityForResult(new Intent(mContext, FormConfirmationActivity.class), 6);
    }

    /**
     * Shows or hides the questions of this page that the posted answer skips. The views post
     * QuestionKey (the question id) and AnswerKey (the chosen option key).
     */
    @Subscribe
    public void onEventMainThread(JsonObject mObject) {
        if (mObject == null || llMain == null || mObject.get("QuestionKey") == null)
            return;
        String questionId = mObject.get("QuestionKey").getAsString();
        String answerKey = mObject.get("AnswerKey") != null ? mObject.get("AnswerKey").getAsString() : "";
        for (FormQuestionDbModel question : formQuestionList) {
            if (!question.questionId.equalsIgnoreCase(questionId) || question.logic == null || question.logic.field_skip_pattern == null)
                continue;
            for (FieldSkipPatternModel pattern : question.logic.field_skip_pattern) {
                boolean isMatched = false;
                for (String response : pattern.response) {
                    if (response.trim().equalsIgnoreCase(answerKey.trim()))
                        isMatched = true;
                }
                for (String skipQuestionId : pattern.skip_questions.split(",")) {
                    try {
                        View skipView = llMain.findViewById(Integer.parseInt(skipQuestionId.trim()));
                        if (skipView != null)
                            skipView.setVisibility(isMatched ? View.GONE : View.VISIBLE);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Lets the host activity forward a result with its own context and the view group that asked
     * for it.
     */
    public void onActivityEvent(int requestCode, int resultCode, Intent data, Context mContext, ViewGroup viewGroup) {
        this.mContext = mContext;
        viewGroup1 = viewGroup;
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        // Request codes 1-3 go to the picture view, 200 to video, 201 to file import and 0 to the
        // barcode scanner; 6 is the confirmation screen, which closes the form.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            new PictureView((Activity) mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
        } else if (requestCode == 200) {
            new VideoView((Activity) mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
        } else if (requestCode == 201) {
            new FileImportView((Activity) mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
        } else if (requestCode == 0) {
            new BarCodeScanner((Activity) mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
        } else if (requestCode == 6) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * This page's questions with their saved answers: by section id, else by group id.
     */
    protected List<FormQuestionDbModel> loadPageQuestions() {
        FormActivityQuestionsTable table = new FormActivityQuestionsTable(mContext);
        if (strSectionId != null)
            return table.getAllQuestionAnswerListThree(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strSectionId);
        return table.getAllQuestionAnswerListFourth(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId);
    }

    protected void storeQuestions(List<QuestionDetailsModel> questions, int preview) {
        new FormActivityQuestionsTable(mContext).insertToTable(questions, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", preview);
    }

    protected List<FormQuestionDbModel> loadMultiQuestions(String multiFieldId) {
        return new MultiFieldFormActivityQuestionsTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), multiFieldId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    protected void saveAnswer(String questionId, String answer, String isAnswer, int pointer) {
        new FormActivityQuestionsTable(mContext).submitAnswerByQuestion(appSession.getUserId(), questionId, answer, isAnswer, "1", strFormId, appSession.getUserLanguageId(), 0, pointer, strStakeHolderId, startDate);
    }

    protected void saveMultiAnswer(String multiFieldId, String questionId, String answer, String isAnswer) {
        new MultiFieldFormActivityQuestionsTable(mContext).submitAnswerByQuestion(appSession.getUserId(), multiFieldId, questionId, answer, isAnswer, "1", strFormId, appSession.getUserLanguageId(), 0, 0, strStakeHolderId, startDate);
    }

    protected void updateSkip(String questionId, int skip, String skipFrom) {
        new FormActivityQuestionsTable(mContext).updateSkipQuestion(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, skip, skipFrom);
    }

    /**
     * Every answered question of the whole form, all pages together.
     */
    protected List<FormQuestionDbModel> loadAllAnswers() {
        return new FormActivityQuestionsTable(mContext).getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    protected void saveSubmission(List<AnswerFormData> answers) {
        new SyncStudyFormTable(mContext).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), "completed", isFromQC ? 1 : 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp());
    }

    /**
     * Generates the follow-up and tracking forms that the submitted form starts.
     */
    protected void afterSubmit() {
        StakeHolderListModel stakeHolderListModel = new PendingStakeHolderListTable(mContext).getOnePendingStakeHoldersBy(strStakeHolderId);
        FollowUpConfigurationModel configurationModel = new FollowUpConfigurationTable(mContext).getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
        if (configurationModel != null && new StopFollowUpTable(mContext).getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, strStakeHolderId, configurationModel.form_id, strFormId) == null)
            new GenerateFollowUpFormUtils(mContext, DbHelper.getInstanceDC(mContext).getWritableDatabase()).generateFollowUp(strProjectId, strActivityId, strSubjectId, stakeHolderListModel, configurationModel);
        TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(mContext).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
        if (trackingSettingModel != null)
            new GenerateTrackingFormUtils(mContext, DbHelper.getInstanceDC(mContext).getWritableDatabase()).generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
    }
}
