package org.bralaza.activity.common;

import android.app.Activity;
import android.graphics.Typeface;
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
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

public class MedicalFormAllQuestionActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private ActivityAllQuestionWiseFormBinding binding;
    private AppSession appSession;
    private Activity mContext;
    private LinearLayout llAnswer, llMultiField;
    private TextView tvQuestions, tvInstruction, tvInst;
    private ImageView ivQuestionImage, ivInstructionImage;

    private String strProjectId;
    private String strSubjectId;
    private String strActivityId;
    private String strStakeHolderId;
    private String strFormId;
    private String strGenerateId;

    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private List<Integer> questionIdList = new ArrayList<>();

    /**
     * Builds the question title, question image and instruction views for a question,
     * then builds its answer views.
     */
    private void setValueToScreen(FormQuestionDbModel questionData) {

        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);
        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        tvQuestions.setTextSize(18f);
        tvInst.setTextSize(18f);
        tvInstruction.setTextSize(18f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 0);
        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(androidx.core.content.a.d(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        if (CommonUtils.getDrawable(mContext, questionData.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, questionData.questionTitle));
            // The image span covers only the last character of firstString, or the first character
            // when firstString is empty.
            String string = CommonUtils.firstString + CommonUtils.secondString;
            SpannableString spannableString = new SpannableString(string);

            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            // Only the plain text of the spannable is set, so the displayed title is the trimmed
            // firstString + secondString.
            tvQuestions.setText(spannableString.toString().trim());

        } else {
            // Blank-line pairs left by the HTML conversion are removed from the title.
            tvQuestions.setText(String.valueOf(Html.fromHtml(questionData.questionTitle)).replaceAll("\n\n", ""));
        }

        if (questionData.questionImage != null && questionData.questionImage.length() > 0) {

            try {
                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext);
                String path = table.getLocalImage(questionData.questionImage);
                t.q(mContext)
                        .l("file://" + path)
                        .d(ivQuestionImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // When helptext is null, the instruction views keep their default visibility and no text.
        if (questionData.helptext != null) {

            if (questionData.helptext.instruction != null &&
                    questionData.helptext.instruction.length() > 0) {

                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(mContext, questionData.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, questionData.helptext.instruction));
                    String string = CommonUtils.firstString + CommonUtils.secondString;
                    SpannableString spannableString = new SpannableString(string);

                    if (CommonUtils.firstString.length() > 0)
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    else
                        spannableString.setSpan(imageSpan, 0, 1, 0);

                    // The instruction text is prefixed with the localized "instruction" label on
                    // its own line.
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + spannableString.toString().trim());

                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + String.valueOf(Html.fromHtml(questionData.helptext.instruction).toString()).trim());
                }

            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // This branch sets tvInst's visibility again after the instruction branch, so the file
            // check decides its final state. An instruction text without an instruction file still
            // leaves tvInst GONE.
            if (questionData.helptext.instruction_file != null &&
                    questionData.helptext.instruction_file.length() > 0) {

                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);

                try {
                    AllDownloadedImageTable table = new AllDownloadedImageTable(mContext);
                    String path = table.getLocalImage(questionData.helptext.instruction_file);
                    t.q(mContext)
                            .l("file://" + path)
                            .d(ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }

        }

        // setView adds tvQuestions, ivQuestionImage, tvInst, tvInstruction and ivInstructionImage
        // to the layout. It must run after they are built here.
        setView(questionData);

    }

    /**
     * Builds the answer view of a question (and of its sub-questions for "MultipleFields"),
     * wraps everything in one layout and adds it to the main container.
     */
    private void setView(FormQuestionDbModel questionData) {

        // Fresh layouts replace the fields on every call, so the fields always refer to the last
        // question built.
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(params);
        final LinearLayout.LayoutParams multiFieldParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        multiFieldParams.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(multiFieldParams);
        llMultiField.setOrientation(LinearLayout.VERTICAL);
        try {
            // Only the validator of the most recently built question or sub-question stays in this
            // field.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType,questionData);
            viewGroup = getViewOnType.getView(questionData);
            viewGroup.setLayoutParams(params);
            // view id taken from the current time, sign dropped
            String input = String.valueOf((int) System.currentTimeMillis()).replace("-", "");
            // The cast keeps only the low 32 bits of the millisecond clock, so the int can be
            // negative. Dropping the minus sign makes the string parse back to a non-negative id.
            // For example, -1234567890 becomes 1234567890.
            viewGroup.setId(Integer.parseInt(input));
            FormAnswerDbModel answerData = new FormAnswerDbModel();
            // The answer record is tied to its view through this id, stored as a string. It must
            // be read after setId so it matches the view placed in the layout.
            answerData.viewId = String.valueOf(viewGroup.getId());
            answerData.questionData = questionData;
            answerData.questionId = questionData.questionId;
            arlDBAnswerList.add(answerData);
            llAnswer.addView(viewGroup);

            // The type check ignores case, so "multiplefields" also builds sub-questions.
            if (questionData.questionType.equalsIgnoreCase("MultipleFields")) {

                MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(mContext);
                // The list is cleared so that only the current question's sub-questions are built.
                // arlDBMultiAnswerList is not cleared and keeps growing across questions.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFieldMedicalReportFormTable.getAllQuestionAnswerList(appSession.getUserId(), questionData.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

                for (FormQuestionDbModel multiQuestionData : arlDBMultiQuestionsList) {

                    TextView tvMultiQuestions = new TextView(mContext);
                    TextView tvMultiInstruction = new TextView(mContext);
                    ImageView ivMultiQuestionImage = new ImageView(mContext);
                    ImageView ivMultiInstructionImage = new ImageView(mContext);

                    // Sub-question titles follow the same image-span or HTML rule as the main
                    // title.
                    if (CommonUtils.getDrawable(mContext, multiQuestionData.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, multiQuestionData.questionTitle));
                        String string = CommonUtils.firstString + CommonUtils.secondString;
                        SpannableString spannableString = new SpannableString(string);

                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else
                            spannableString.setSpan(imageSpan, 0, 1, 0);

                        tvMultiQuestions.setText(spannableString.toString().trim());
                    } else {
                        // Sub-question titles get the same HTML conversion and blank-line removal
                        // as the main title.
                        tvMultiQuestions.setText(String.valueOf(Html.fromHtml(multiQuestionData.questionTitle)).replaceAll("\n\n", ""));
                    }

                    tvMultiQuestions.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    if (multiQuestionData.questionImage != null && multiQuestionData.questionImage.length() > 0) {

                        try {
                            AllDownloadedImageTable table = new AllDownloadedImageTable(mContext);
                            String path = table.getLocalImage(multiQuestionData.questionImage);
                            t.q(mContext)
                                    .l("file://" + path)
                                    .d(ivMultiQuestionImage);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (multiQuestionData.helptext != null) {

                        // Unlike the main question, sub-question instruction views are never
                        // hidden. Without an instruction they simply stay empty.
                        if (multiQuestionData.helptext.instruction != null &&
                                multiQuestionData.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(mContext, multiQuestionData.helptext.instruction) != null) {

                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, multiQuestionData.helptext.instruction));
                                String string = CommonUtils.firstString + CommonUtils.secondString;
                                SpannableString spannableString = new SpannableString(string);

                                if (CommonUtils.firstString.length() > 0)
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    spannableString.setSpan(imageSpan, 0, 1, 0);

                                tvMultiInstruction.setText(spannableString.toString().trim());

                            } else {
                                tvMultiInstruction.setText(String.valueOf(Html.fromHtml(multiQuestionData.helptext.instruction).toString().trim()));
                            }

                        }

                        if (multiQuestionData.helptext.instruction_file != null &&
                                multiQuestionData.helptext.instruction_file.length() > 0) {

                            try {
                                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext);
                                String path = table.getLocalImage(multiQuestionData.helptext.instruction_file);
                                t.q(mContext)
                                        .l("file://" + path)
                                        .d(ivMultiInstructionImage);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType,multiQuestionData);
                    ViewGroup multiFieldViewGroup = getViewOnType.getView(multiQuestionData);
                    multiFieldViewGroup.setLayoutParams(multiFieldParams);
                    // This is the same time-based id rule as the main answer view. Each
                    // sub-question view gets its own id read at this moment.
                    String str = String.valueOf((int) System.currentTimeMillis()).replace("-", "");
                    multiFieldViewGroup.setId(Integer.parseInt(str));

                    tvMultiQuestions.setTextSize(18f);
                    tvMultiQuestions.setLayoutParams(multiFieldParams);
                    tvMultiInstruction.setTextSize(18f);
                    tvMultiInstruction.setLayoutParams(multiFieldParams);
                    // This replaces the parent answer view's params on every sub-question. The
                    // margins are the same (10, 15, 10, 0), so only the params object changes.
                    viewGroup.setLayoutParams(multiFieldParams);
                    // Each sub-question is stacked in this order: title, image, instruction,
                    // instruction image, then its answer view.
                    llMultiField.addView(tvMultiQuestions);
                    llMultiField.addView(ivMultiQuestionImage);
                    llMultiField.addView(tvMultiInstruction);
                    llMultiField.addView(ivMultiInstructionImage);
                    llMultiField.addView(multiFieldViewGroup);

                    FormAnswerDbModel multiAnsModel = new FormAnswerDbModel();
                    multiAnsModel.viewId = String.valueOf(multiFieldViewGroup.getId());
                    multiAnsModel.questionData = multiQuestionData;
                    // Sub-answers carry the parent question id in multiFieldId instead of
                    // questionId. This links them back to their MultipleFields question.
                    multiAnsModel.multiFieldId = questionData.questionId;
                    arlDBMultiAnswerList.add(multiAnsModel);

                }

            }

            // This wraps the whole question in one bordered vertical layout.
            LinearLayout questionLayout = new LinearLayout(mContext);
            questionLayout.setLayoutParams(params);
            // "label" questions get a different background from answerable ones.
            if (questionData.questionType.equalsIgnoreCase("label")) {
                questionLayout.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                questionLayout.setBackground(androidx.core.content.a.f(mContext, R.drawable.bg_white_grey_stroke));
            }

            questionLayout.setOrientation(LinearLayout.VERTICAL);
            // questionId must parse as an int. A non-numeric id throws NumberFormatException,
            // which the CustomException handler below does not catch.
            questionLayout.setId(Integer.parseInt(questionData.questionId));
            // The children are title, question image, answer, sub-questions, then the instruction
            // label, instruction text and instruction image, in that order.
            questionLayout.addView(tvQuestions);
            questionLayout.addView(ivQuestionImage);
            questionLayout.addView(llAnswer);

            final LinearLayout.LayoutParams multiFieldParams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            multiFieldParams1.setMargins(10, 0, 10, 10);
            // This swaps the top margin for a bottom one (10, 0, 10, 10) before the sub-question
            // block is attached under the answer.
            llMultiField.setLayoutParams(multiFieldParams1);

            questionLayout.addView(llMultiField);

            questionLayout.addView(tvInst);
            questionLayout.addView(tvInstruction);
            questionLayout.addView(ivInstructionImage);

            // This records the question id, because the layout id was set from it above.
            questionIdList.add(questionLayout.getId());

            binding.llMain.addView(questionLayout);


        } catch (CustomException e) {
            CommonUtils.showAlert(mContext, e.toString());
        }
    }

}
