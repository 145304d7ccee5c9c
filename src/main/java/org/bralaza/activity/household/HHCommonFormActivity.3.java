package org.bralaza.activity.household;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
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
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Screen for household common-form questions. One question at a time is rendered into a reused
 * layout, and MultipleFields questions expand into their sub-questions.
 */
public class HHCommonFormActivity extends d_2 implements
        View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Context mContext;
    private ActivityFormBinding binding;
    private AppSession appSession;

    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;

    private ViewGroup viewGroup;
    private SQLiteDatabase myDataBase;

    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();

    /**
     * Answer views appended through add-more, in the order they were added.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Sub-answers gathered from appended blocks.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Together with the user and language ids from AppSession, these identify which stored
     * sub-questions are loaded.
     */
    private String strProjectId, strSiteId, strVillageId, strFormId, strHHId;

    private void setValueToScreen(final FormQuestionDbModel questionData,
                                  boolean isAdd) {

        binding.tvQuesKey.setVisibility(View.GONE);

        if (questionData.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        if (CommonUtils.getDrawable(this, questionData.questionTitle) != null) {

            Drawable drawable = CommonUtils.getDrawable(this, questionData.questionTitle);
            ImageSpan imageSpan = new ImageSpan(drawable);

            SpannableString spannablePrompt = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0)
                spannablePrompt.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            else
                spannablePrompt.setSpan(imageSpan, 0, 1, 0);
            binding.tvQuestionTitle.setText(spannablePrompt.toString().trim());
        } else {
            // Html.fromHtml ends a paragraph with a blank line, so "<p>Age</p>" becomes "Age\n\n".
            // Removing "\n\n" keeps the title on its own lines.
            binding.tvQuestionTitle.setText((Html.fromHtml(questionData.questionTitle) + "").replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        if (questionData.questionImage != null && questionData.questionImage.length() > 0) {
            try {
                // The shared database handle can be closed between uses, so every table access
                // first reopens it through DbHelper.
                if (!myDataBase.isOpen())
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable tableImages = new AllDownloadedImageTable(mContext, myDataBase);

                t.q(mContext)
                        .l("file://" + tableImages.getLocalImage(questionData.questionImage))
                        .d(binding.ivQuestionImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The binding is reused from one question to the next, so a previous question's image
            // must be cleared when this one has none.
            binding.ivQuestionImage.setImageResource(0);
        }

        if (questionData.helptext != null) {
            if (questionData.helptext.instruction != null && questionData.helptext.instruction.length() > 0) {

                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, questionData.helptext.instruction) != null) {
                    Drawable drawable = CommonUtils.getDrawable(this, questionData.helptext.instruction);
                    ImageSpan imageSpan = new ImageSpan(drawable);

                    SpannableString spannablePrompt = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0)
                        spannablePrompt.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    else
                        spannablePrompt.setSpan(imageSpan, 0, 1, 0);
                    binding.tvInstruction.setText(spannablePrompt.toString().trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(questionData.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            if (questionData.helptext.instruction_file != null && questionData.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {

                    if (!myDataBase.isOpen())
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AllDownloadedImageTable tableImages = new AllDownloadedImageTable(mContext, myDataBase);
                    t.q(mContext)
                            .l("file://" + tableImages.getLocalImage(questionData.helptext.instruction_file))
                            .d(binding.ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the exact value "1" (any case) enables adding and removing answers; null or any
        // other value hides both buttons.
        if (questionData.multiple_answers != null && questionData.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        // Here the flag has a different meaning: a first render calls setView with false, which
        // replaces the answer area instead of appending to it.
        if (isAdd) {
            setView(questionData, false);
        }
    }

    /**
     * With isAdd true, another answer block is appended below the existing ones, with a 10px top
     * margin, and remembered in addMoreResponse. With false, llAnswer is cleared first. For
     * MultipleFields questions, the sub-questions are also rebuilt and reloaded from the tables.
     */
    private void setView(final FormQuestionDbModel questionData,
                         boolean isAdd) {
        try {
            validationOfAllView = new ValidationOfAllView(this, getViewOnType, questionData);
            viewGroup = getViewOnType.getView(questionData);
            if (isAdd) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);

            // Questions other than MultipleFields have no sub-fields, so that area is emptied and
            // nothing more is loaded.
            if (!questionData.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                return;
            }

            binding.llMultiField.removeAllViews();
            if (!myDataBase.isOpen())
                myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
            MultifieldHHCommonFormTable tableHouseholdQuestion = new MultifieldHHCommonFormTable(myDataBase);

            // The list is emptied before reloading, so rendering the same question again does not
            // duplicate its sub-questions.
            if (arlDBMultiQuestionsList.size() > 0)
                arlDBMultiQuestionsList.clear();
            arlDBMultiQuestionsList.addAll(tableHouseholdQuestion.getAllQuestionAnswerList(
                    appSession.getUserId(), questionData.questionId,
                    strProjectId, strSiteId, strVillageId, strFormId,
                    appSession.getUserLanguageId(), strHHId));

            // Each sub-question gets its title replacements, autofill settings, form skip pattern,
            // validation conditions and field skip pattern. All are keyed by user, form and
            // sub-question id.
            for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {


                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable tableReplacement = new QuestionTitleReplacementTable(myDataBase);
                arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(tableReplacement.getFormTitle(
                        appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));


                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable tableAutoFill = new AutoFillQuestionTable(myDataBase);
                arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(tableAutoFill.getFormTitle(
                        appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable spTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = spTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId, arlDBMultiQuestionsList.get(i).questionId);


                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable vcTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = vcTable.getValidationCondition(appSession.getUserId(),
                        strFormId, arlDBMultiQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fspTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fspTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId, arlDBMultiQuestionsList.get(i).questionId);

                arlDBMultiQuestionsList.get(i).logic = logicModel;
            }

            // A fresh list is made on every render, so answer models from an earlier render are no
            // longer referenced here.
            arlDBMultiAnswerList = new ArrayList<>();

            // The counter is incremented before use, so numbering starts at 1.
            int count = 0;
            for (FormQuestionDbModel que : arlDBMultiQuestionsList) {
                count++;
                final TextView textView = new TextView(mContext);
                final TextView textViewInst = new TextView(mContext);
                final ImageView questionImage = new ImageView(mContext);
                final ImageView questionInstImage = new ImageView(mContext);

                if (CommonUtils.getDrawable(this, que.questionTitle) != null) {
                    Drawable drawable = CommonUtils.getDrawable(this, que.questionTitle);
                    ImageSpan imageSpan = new ImageSpan(drawable);

                    SpannableString spannablePrompt = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0)
                        spannablePrompt.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    else
                        spannablePrompt.setSpan(imageSpan, 0, 1, 0);
                    textView.setText(spannablePrompt.toString().trim());
                } else {
                    textView.setText((Html.fromHtml(que.questionTitle) + "").replaceAll("\n\n", ""));
                }
                textView.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                if (que.questionImage != null && que.questionImage.length() > 0) {
                    try {
                        if (!myDataBase.isOpen())
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AllDownloadedImageTable tableImages = new AllDownloadedImageTable(mContext, myDataBase);
                        t.q(mContext)
                                .l("file://" + tableImages.getLocalImage(que.questionImage))
                                .d(questionImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (que.helptext != null) {
                    if (que.helptext.instruction != null && que.helptext.instruction.length() > 0) {
                        if (CommonUtils.getDrawable(this, que.helptext.instruction) != null) {
                            Drawable drawable = CommonUtils.getDrawable(this, que.helptext.instruction);
                            ImageSpan imageSpan = new ImageSpan(drawable);

                            SpannableString spannablePrompt = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                            if (CommonUtils.firstString.length() > 0)
                                spannablePrompt.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                            else
                                spannablePrompt.setSpan(imageSpan, 0, 1, 0);
                            textViewInst.setText(spannablePrompt.toString().trim());
                        } else {
                            textViewInst.setText(Html.fromHtml(que.helptext.instruction).toString().trim());
                        }
                    }

                    if (que.helptext.instruction_file != null && que.helptext.instruction_file.length() > 0) {
                        try {

                            if (!myDataBase.isOpen())
                                myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable tableImages = new AllDownloadedImageTable(mContext, myDataBase);
                            t.q(mContext)
                                    .l("file://" + tableImages.getLocalImage(que.helptext.instruction_file))
                                    .d(questionInstImage);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Both fields are overwritten on every pass. After the loop they hold the last
                // sub-question's validator and view, not the parent question's.
                validationOfAllView = new ValidationOfAllView(this, getViewOnType, que);
                viewGroup = getViewOnType.getView(que);

                // Sub-field views get ids from count + 1000, so the first sub-question gets 1001
                // and the third gets 1003. The view id is read back below as the answer's viewId,
                // so these ids must stay distinct within llMultiField.
                viewGroup.setId(count + 1000);
                textView.setTextSize(15);

                // A single params object with a 15px top margin is shared by both text views of
                // the sub-question.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 15, 0, 0);

                textView.setLayoutParams(params);
                textViewInst.setTextSize(15);
                textViewInst.setLayoutParams(params);

                // Each sub-question adds its children in this order: title, image, instruction,
                // instruction image, then the answer view.
                binding.llMultiField.addView(textView);
                binding.llMultiField.addView(questionImage);
                binding.llMultiField.addView(textViewInst);
                binding.llMultiField.addView(questionInstImage);
                binding.llMultiField.addView(viewGroup);

                FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
                // The id is set just above and is always positive, so removing "-" leaves it
                // unchanged; the third sub-field gives viewId "1003".
                answerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");

                answerDbModel.questionData = que;
                // The sub-answer is tied to its parent question through multiFieldId, which the
                // duplicate check below compares.
                answerDbModel.multiFieldId = questionData.questionId;
                arlDBMultiAnswerList.add(answerDbModel);

                // Only appended answer blocks are recorded in tempDBMultiAnswerList; a first
                // render leaves it untouched.
                if (isAdd) {
                    if (tempDBMultiAnswerList.size() > 0) {
                        // skip adding when every stored answer already belongs to this multi-field question
                        boolean isFind = true;
                        for (FormAnswerDbModel an : tempDBMultiAnswerList) {
                            if (!an.multiFieldId.equalsIgnoreCase(questionData.questionId))
                                isFind = false;
                        }
                        if (!isFind)
                            tempDBMultiAnswerList.add(answerDbModel);
                    } else {
                        tempDBMultiAnswerList.add(answerDbModel);
                    }
                }
            }

        } catch (CustomException customException) {
            CommonUtils.showAlert(this, customException.toString());
        }

    }
}
