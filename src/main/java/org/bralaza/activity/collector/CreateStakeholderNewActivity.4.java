package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.d_2;

import e.b.a.t;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityCreatestakeholderNewBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Collector screen that renders a stakeholder question section, including the sub-questions of
 * MultipleFields sections. It applies field and form skip patterns stored in the database and
 * records audio from the microphone.
 */
public class CreateStakeholderNewActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private Context mContext;
    private AppSession appSession;
    private ValidationOfAllView validationOfAllView;

    private SQLiteDatabase myDataBase;

    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;

    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Holds each view appended by an add-more call, in order.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();

    private ActivityCreatestakeholderNewBinding binding;

    private void setView(FormQuestionDbModel formSection, boolean isAddMoreQuestion) {
        try {
            validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, formSection);
            viewGroup = getViewOnType.getView(formSection);

            // Add-more views are appended below earlier ones and kept in addMoreResponse. Any
            // other call clears llAnswer so it shows just this section.
            if(isAddMoreQuestion) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);

            // Only MultipleFields sections rebuild llMultiField from the database; every other
            // type empties it.
            if (formSection.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();

                // The shared handle may have been closed, so each database use below reopens a
                // writable one first.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MultiFieldStackHolderQuestionTable multiFields = new MultiFieldStackHolderQuestionTable(myDataBase);

                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFields.getAllQuestionAnswerList(appSession.getUserId(), formSection.questionId, strProjectId, strActivityId,
                        strSubjectId, appSession.getUserLanguageId(), true));

                // Skip patterns are attached to every sub-question before any view is built from
                // it.
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    LogicModel logicModel = new LogicModel();
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBMultiQuestionsList.get(i).formId,
                            arlDBMultiQuestionsList.get(i).questionId);
                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                // A fresh list replaces the old one, so arlDBMultiAnswerList only holds the
                // answers of the section built last.
                arlDBMultiAnswerList = new ArrayList<>();

                int qNo = 0;

                for (FormQuestionDbModel mQuestion : arlDBMultiQuestionsList) {
                    qNo++;

                    TextView textView = new TextView(mContext);

                    TextView helpTextView = new TextView(mContext);
                    ImageView imgQuestionImage = new ImageView(mContext);
                    ImageView imgHelpTextImage = new ImageView(mContext);
                    String questionTitle;
                    // When the title resolves to a drawable, the text shown is
                    // CommonUtils.firstString plus secondString, trimmed. The span covers the last
                    // character of firstString, or the first character when firstString is empty.
                    if (CommonUtils.getDrawable(this, mQuestion.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(CreateStakeholderNewActivity.this, mQuestion.questionTitle));
                        SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            ss.setSpan(imageSpan, 0, 1, 0);
                        }
                        questionTitle = ss.toString().trim();
                    } else {
                        // Every double newline left by Html.fromHtml is removed, wherever it
                        // occurs.
                        questionTitle = String.valueOf(Html.fromHtml(mQuestion.questionTitle)).replaceAll("\n\n", "");
                    }
                    textView.setText(questionTitle);
                    textView.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    // Image load failures are only logged, so the remaining views of the
                    // sub-question are still added.
                    if (mQuestion.questionImage != null && mQuestion.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allImage = new AllDownloadedImageTable(mContext, myDataBase);
                            t.q(mContext).l("file://" + allImage.getLocalImage(mQuestion.questionImage)).d(imgQuestionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mQuestion.helptext != null) {
                        if (mQuestion.helptext.instruction != null && mQuestion.helptext.instruction.length() > 0) {
                            String instruction;
                            if (CommonUtils.getDrawable(this, mQuestion.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(CreateStakeholderNewActivity.this, mQuestion.helptext.instruction));
                                SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    ss.setSpan(imageSpan, 0, 1, 0);
                                }
                                instruction = ss.toString().trim();
                            } else {
                                instruction = String.valueOf(Html.fromHtml(mQuestion.helptext.instruction)).trim();
                            }
                            helpTextView.setText(instruction);
                        }

                        if (mQuestion.helptext.instruction_file != null && mQuestion.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allImage = new AllDownloadedImageTable(mContext, myDataBase);
                                t.q(mContext).l("file://" + allImage.getLocalImage(mQuestion.helptext.instruction_file)).d(imgHelpTextImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Both fields are overwritten for each sub-question. After the loop,
                    // validationOfAllView and viewGroup refer to the last sub-question, not to the
                    // section view built above.
                    validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, mQuestion);
                    viewGroup = getViewOnType.getView(mQuestion);
                    // Ids count from 1001 in list order and restart on every call, so the third
                    // sub-question is always 1003.
                    viewGroup.setId(qNo + 1000);

                    textView.setTextSize(15);
                    // This one LayoutParams object is shared by the title and the help text, so
                    // both get the 15px top margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(layoutParams);

                    helpTextView.setTextSize(15);
                    helpTextView.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParamsViewGroup = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsViewGroup.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(layoutParamsViewGroup);

                    // The order on screen is title, question image, help text, help image, then
                    // input. The image and help views are added even when left empty.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(imgQuestionImage);
                    binding.llMultiField.addView(helpTextView);
                    binding.llMultiField.addView(imgHelpTextImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel mFormAnswerDbModel = new FormAnswerDbModel();
                    // viewId is the view id in decimal with any minus sign dropped, e.g. 1003
                    // gives "1003".
                    mFormAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    mFormAnswerDbModel.questionData = mQuestion;
                    mFormAnswerDbModel.multiFieldId = formSection.questionId;
                    arlDBMultiAnswerList.add(mFormAnswerDbModel);

                    // Add-more answers collect in tempDBMultiAnswerList across calls. An empty
                    // list always takes the entry. Otherwise the entry is added only if some
                    // stored entry belongs to a different section. Example: with only section A
                    // stored, calling again for A adds nothing. A call for B adds B's entries, and
                    // after that every later entry is added, since A and B now differ.
                    if(isAddMoreQuestion) {
                        boolean  isExist = true;
                        if(tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel answerDbModel : tempDBMultiAnswerList) {
                                if (!answerDbModel.multiFieldId.equalsIgnoreCase(formSection.questionId)) {
                                    isExist = false;
                                }
                            }
                            if(!isExist) {
                                tempDBMultiAnswerList.add(mFormAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(mFormAnswerDbModel);
                        }
                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            // Only CustomException is caught and shown; other exceptions leave this method.
            CommonUtils.showAlert(CreateStakeholderNewActivity.this, "" + e.toString());
        }
    }

    /* Skip Fields*/
    private void skipFields(String strAnswer, List<FieldSkipPatternModel> skipSkipPattern, String projectId, String formId, boolean isHide,
                            List<OptionsModel> logicModelOption) {
        for (FieldSkipPatternModel formSkipPattern : skipSkipPattern) {
            List<String> answers = getFormattedAnswerKey(strAnswer, logicModelOption, formSkipPattern.question_type);
            for (String answer : answers) {
                // A pattern with is_unknown set to anything but "0" ignores its response list. A
                // placeholder answer marks each listed question skipped, with this question as the
                // source. Any other answer clears the skip, but only where this same question set
                // it. A skip owned by another question is left as it is.
                if (formSkipPattern.is_unknown != null && !formSkipPattern.is_unknown.equalsIgnoreCase("0")) {
                    // skip_questions is split on commas without trimming, so "12, 13" yields the
                    // id " 13" with its space.
                    String[] sQuestions = formSkipPattern.skip_questions.split(",");
                    for (int i = 0; i < sQuestions.length; i++) {
                        // placeholder answers that stand for an unknown value
                        if (answer.equalsIgnoreCase("9999999999999999") || answer.equalsIgnoreCase("99-99-9999") || answer.equalsIgnoreCase("99:99") ||
                                answer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                            String isQuestionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), sQuestions[i]);
                            // Only a question with no recorded source is marked, so the first
                            // question to skip it keeps ownership until that question clears it.
                            if (isQuestionSkipFrom == null || isQuestionSkipFrom.equalsIgnoreCase("")) {
                                table.updateSkipQuestion(appSession.getUserId(), sQuestions[i], projectId, formId, 1, formSkipPattern.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                            String isQuestionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), sQuestions[i]);
                            if (formSkipPattern.question_id.equalsIgnoreCase(isQuestionSkipFrom)) {
                                table.updateSkipQuestion(appSession.getUserId(), sQuestions[i], projectId, formId, 0, "");
                            }
                        }
                    }
                } else {
                    // Matching trims the answer but not the response entry, and ignores case.
                    // isHide chooses between marking the listed questions skipped and clearing
                    // skips that this question owns.
                    for (int j = 0; j < formSkipPattern.response.size(); j++) {
                        if (answer.trim().equalsIgnoreCase(formSkipPattern.response.get(j))) {
                            String[] sQuestions = formSkipPattern.skip_questions.split(",");
                            for (int i = 0; i < sQuestions.length; i++) {
                                if (isHide) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String isQuestionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), sQuestions[i]);
                                    if (isQuestionSkipFrom == null || isQuestionSkipFrom.equalsIgnoreCase("")) {
                                        table.updateSkipQuestion(appSession.getUserId(), sQuestions[i], projectId, formId, 1, formSkipPattern.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String isQuestionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), sQuestions[i]);
                                    if (formSkipPattern.question_id.equalsIgnoreCase(isQuestionSkipFrom)) {
                                        table.updateSkipQuestion(appSession.getUserId(), sQuestions[i], projectId, formId, 0, "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /* Skip Fields*/

    /* Skip Form*/
    private void skipForm(String strAnswer, List<FormSkipPatternModel> skipLogic, String projectId, List<OptionsModel> logicModelOption, boolean isSkipForm) {
        // For each answer and each response entry, a match writes 1 to every listed form when
        // action_type is "0", and 0 otherwise. A non-match always writes 0, so the state left is
        // the one written for the last response entry checked.
        for (FormSkipPatternModel mFormSkipPatternModel : skipLogic) {
            List<String> mResponse = mFormSkipPatternModel.response;
            List<String> answers = getFormattedAnswerKey(strAnswer, logicModelOption, mFormSkipPatternModel.question_type);
            for (String answer : answers) {
                for (int j = 0; j < mResponse.size(); j++) {
                    if (answer.trim().equalsIgnoreCase(mResponse.get(j).trim())) {
                        // Form ids are split on commas without trimming, as with skip_questions.
                        String[] sForms = mFormSkipPatternModel.skip_forms.split(",");
                        for (int i = 0; i < sForms.length; i++) {
                            if (mFormSkipPatternModel.action_type.equalsIgnoreCase("0")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
                                table.updateSkipForm(appSession.getUserId(), sForms[i], projectId, 1);
                            } else {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
                                table.updateSkipForm(appSession.getUserId(), sForms[i], projectId, 0);
                            }
                        }
                    } else {
                        String[] sForms = mFormSkipPatternModel.skip_forms.split(",");
                        for (int i = 0; i < sForms.length; i++) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
                            table.updateSkipForm(appSession.getUserId(), sForms[i], projectId, 0);
                        }
                    }
                }
            }
        }
    }
    /* Skip Form*/

    //Recode
    private MediaRecorder myAudioRecorder;
    /**
     * Path of the most recent recording; null before the first one.
     */
    private String outputFile = null;

    /**
     * Without the permission, this call only requests it and returns without recording.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission((Activity) mContext, AppMarshMallowPermission.getPermission(1))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder needs the source, then the output format, then the file and encoder,
            // all before prepare().
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission((Activity) mContext, AppMarshMallowPermission.getPermission(1), 1);
        }
    }

    private void startRecord() {
        try {
            // prepare() must come before start(); a failure here is only logged.
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {
        try {
            // Stop, reset and release run in this order, then the field is nulled, so a later call
            // finds nothing to stop.
            if (myAudioRecorder != null) {
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
