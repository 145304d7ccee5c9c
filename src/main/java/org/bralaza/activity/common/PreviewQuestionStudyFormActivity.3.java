package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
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
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Read-only preview of one study-form question; every answer view built here is disabled, and
 * sub-fields of a "MultipleFields" question are listed below the main answer.
 */
public class PreviewQuestionStudyFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private ActivityPreviewQuestionsBinding binding;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private String currentQuestionId;
    private String strFormId, strStakeHolderId;

    /**
     * Fills the title, background, instruction and add/remove buttons for one question. Answer
     * views are built only when isFromEdit is true, and setView is then called with false, so the
     * answer area is cleared first.
     */
    private void setValueToScreen(FormQuestionDbModel questionData, boolean isFromEdit) {
        binding.tvQuesKey.setVisibility(View.GONE);
        if (questionData.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }
        if (CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, questionData.questionTitle) != null) {
            ImageSpan image = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, questionData.questionTitle));
            SpannableString str = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // The ImageSpan covers the last character of firstString. For example, a length of 3
            // spans 2 to 3.
            str.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            binding.tvQuestionTitle.setText(str);
        } else {
            binding.tvQuestionTitle.setText(String.valueOf(android.text.Html.fromHtml(questionData.questionTitle)).replaceAll("\n\n", ""));
        }
        // The database is reopened here only when the question has an image to look up.
        if (questionData.questionImage != null && questionData.questionImage.length() > 0 && !myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
        t.q(mContext).l("file://" + imageTable.getLocalImage(questionData.questionImage)).d(binding.ivQuestionImage);
        currentQuestionId = questionData.questionId;
        if (questionData.helptext != null) {
            if (questionData.helptext.instruction != null && questionData.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, questionData.helptext.instruction) != null) {
                    ImageSpan image = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, questionData.helptext.instruction));
                    SpannableString str = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    str.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    binding.tvInstruction.setText(str);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(questionData.helptext.instruction));
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            // This check runs after the instruction-text check, so the final visibility of tvInst
            // depends on the instruction file alone.
            if (questionData.helptext.instruction_file != null && questionData.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable instructionImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                t.q(mContext).l("file://" + instructionImageTable.getLocalImage(questionData.helptext.instruction_file)).d(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the exact value "1", in any letter case, shows the add and remove buttons.
        if (questionData.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        if (isFromEdit) {
            setView(questionData, false);
        }
    }

    /**
     * With isFromEdit false, the answer area is replaced by a single new answer view. With true,
     * the view is appended and kept in addMoreResponse. For "MultipleFields" questions, one
     * titled, disabled view is built for each sub-question.
     */
    private void setView(FormQuestionDbModel questionDataObj, boolean isFromEdit) {
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionDataObj);

            viewGroup = getViewOnType.getView(questionDataObj);

            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    // Disabled so the preview cannot be edited. Every disabled child is also kept
                    // in viewList.
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }
            if (isFromEdit) {
                // Appended responses get a 10px top margin so they are spaced from the previous
                // one.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(params);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);
            if (questionDataObj.questionType.equalsIgnoreCase("MultipleFields")) {
                // The sub-field area is rebuilt from scratch on every call, even when appending a
                // response.
                binding.llMultiField.removeAllViews();
                TextView textView;
                ImageView imageView;
                ImageView ivInstruction;
                TextView tvInstruction;

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDatabase);

                // Cleared so sub-questions from an earlier call are not listed twice.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                arlDBMultiQuestionsList.addAll(multiFieldFormActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), questionDataObj.questionId,
                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));
                int count = 0;

                for (FormQuestionDbModel multiQuestionData : arlDBMultiQuestionsList) {
                    count++;
                    textView = new TextView(mContext);
                    tvInstruction = new TextView(mContext);
                    imageView = new ImageView(mContext);
                    ivInstruction = new ImageView(mContext);

                    if (CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, multiQuestionData.questionTitle) != null) {
                        ImageSpan image = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, multiQuestionData.questionTitle));
                        SpannableString str = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        // An empty firstString would give a span start of -1, so the span falls
                        // back to 0 to 1.
                        if (CommonUtils.firstString.length() > 0)
                            str.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            str.setSpan(image, 0, 1, 0);
                        // toString() drops the ImageSpan, so only the plain text of firstString +
                        // secondString reaches the view.
                        textView.setText(str.toString().trim());
                    } else {
                        textView.setText(String.valueOf(android.text.Html.fromHtml(multiQuestionData.questionTitle)).replaceAll("\n\n", ""));
                    }

                    if (multiQuestionData.questionImage != null && multiQuestionData.questionImage.length() > 0) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        t.q(mContext).l("file://" + imageTable.getLocalImage(multiQuestionData.questionImage)).d(imageView);
                    }

                    if (multiQuestionData.helptext != null) {
                        if (multiQuestionData.helptext.instruction != null && multiQuestionData.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, multiQuestionData.helptext.instruction) != null) {
                                ImageSpan image = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, multiQuestionData.helptext.instruction));
                                SpannableString str = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0)
                                    str.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    str.setSpan(image, 0, 1, 0);
                                tvInstruction.setText(str.toString().trim());
                            } else {
                                tvInstruction.setText(Html.fromHtml(multiQuestionData.helptext.instruction).toString().trim());
                            }
                        }

                        if (multiQuestionData.helptext.instruction_file != null && multiQuestionData.helptext.instruction_file.length() > 0) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            t.q(mContext).l("file://" + imageTable.getLocalImage(multiQuestionData.helptext.instruction_file)).d(ivInstruction);
                        }
                    }

                    // Overwritten for every sub-question. After the loop it holds the validator of
                    // the last one.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiQuestionData);

                    // This reuses the viewGroup field, so after the loop it refers to the last
                    // sub-field's view, not the main answer view.
                    viewGroup = getViewOnType.getView(multiQuestionData);
                    viewGroupMultiList.add(viewGroup);

                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View view = viewGroup.getChildAt(i);
                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }
                    // Sub-field ids count up from 1001: the first is 1001, the second 1002. They
                    // are positive, so removing "-" at the viewId step leaves them unchanged.
                    viewGroup.setId((count + 1000));
                    textView.setTextSize(15);
                    // The same params object is shared by the title and instruction text, giving
                    // both a 15px top margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(params);
                    tvInstruction.setTextSize(15);
                    tvInstruction.setLayoutParams(params);

                    // A 30px bottom margin separates each sub-field's input from the next title.
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(params2);
                    // The add order fixes the on-screen order: title, title image, instruction
                    // text, instruction image, then the input group.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(imageView);
                    binding.llMultiField.addView(tvInstruction);
                    binding.llMultiField.addView(ivInstruction);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel answerDBObj = new FormAnswerDbModel();
                    answerDBObj.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    answerDBObj.questionData = multiQuestionData;
                    // multiFieldId ties each sub-answer to its parent question, which the
                    // pending-list check below compares against.
                    answerDBObj.multiFieldId = questionDataObj.questionId;

                    arlDBMultiAnswerList.add(answerDBObj);

                    if (isFromEdit) {
                        // An empty pending list always takes the new answer.
                        if (tempDBMultiAnswerList.size() > 0) {
                            // Skip the answer when every pending entry already belongs to this multi-field question
                            boolean allOfThisField = true;
                            for (FormAnswerDbModel tempDBAnswerObj : tempDBMultiAnswerList) {
                                if (!tempDBAnswerObj.multiFieldId.equalsIgnoreCase(questionDataObj.questionId)) {
                                    allOfThisField = false;
                                }
                            }
                            if (!allOfThisField) {
                                tempDBMultiAnswerList.add(answerDBObj);
                            }
                        } else {
                            tempDBMultiAnswerList.add(answerDBObj);
                        }
                    }
                }

            } else {
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // A CustomException from any step stops building and shows its text. Views added
            // before it stay on screen.
            CommonUtils.showAlert(PreviewQuestionStudyFormActivity.this, e.toString());
        }
    }
}
