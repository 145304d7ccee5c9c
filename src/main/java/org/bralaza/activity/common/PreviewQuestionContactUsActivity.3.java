package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import org.bralaza.database.MultiFieldContactInfoTable;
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
 * Preview screen for a contact-us form question. It shows the question's title, image and help
 * text, and a disabled copy of its answer view.
 */
public class PreviewQuestionContactUsActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private ActivityPreviewQuestionsBinding binding;
    private ViewGroup viewGroup;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private SQLiteDatabase myDatabase;

    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();

    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();

    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    private String strFormId, strStakeHolderId;

    private String currentQuestionId;

    /**
     * Fills the header part of the screen for one question. The answer views are built only when
     * isAddMore is true, and then always with isMultiField false.
     */
    private void setValueToScreen(final FormQuestionDbModel questionsList, final boolean isAddMore) {
        binding.tvQuesKey.setVisibility(View.GONE);

        if (questionsList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        if (CommonUtils.getDrawable(this, questionsList.questionTitle) != null) {
            ImageSpan image = new ImageSpan(CommonUtils.getDrawable(this, questionsList.questionTitle));
            // Append the image into spannable.
            SpannableString ss2 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // Puts the image span on the last character of firstString, so firstString must not be
            // empty here; a start of -1 makes setSpan throw.
            ss2.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            binding.tvQuestionTitle.setText(ss2);
        } else {
            Spanned trailData = Html.fromHtml(questionsList.questionTitle);
            // Removes every blank-line pair that fromHtml puts between paragraphs, so
            // "<p>A</p><p>B</p>" shows as "AB".
            binding.tvQuestionTitle.setText(String.valueOf(trailData).replaceAll("\n\n", ""));
        }

        if (questionsList.questionImage != null && questionsList.questionImage.length() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
        }
        // The question image is loaded even when the question has none.
        AllDownloadedImageTable allImageTable = new AllDownloadedImageTable(mContext, myDatabase);
        t.q(mContext)
                .l("file://" + allImageTable.getLocalImage(questionsList.questionImage))
                .d(binding.ivQuestionImage);

        currentQuestionId = questionsList.questionId;

        // With no helptext, the instruction views keep the visibility left by the previous
        // question.
        if (questionsList.helptext != null) {
            if (questionsList.helptext.instruction != null && questionsList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(this, questionsList.helptext.instruction) != null) {
                    ImageSpan image = new ImageSpan(CommonUtils.getDrawable(this, questionsList.helptext.instruction));
                    // Append the image into spannable.
                    SpannableString ss2 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    ss2.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

                    binding.tvInstruction.setText(ss2);
                } else {
                    Spanned trailData = Html.fromHtml(questionsList.helptext.instruction);
                    // Unlike the title, the instruction keeps fromHtml's styling and line breaks.
                    binding.tvInstruction.setText(trailData);
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // This block runs after the text block, so tvInst ends up visible only when
            // instruction_file is set, whatever the text block decided.
            if (questionsList.helptext.instruction_file != null && questionsList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable instructionImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                t.q(mContext)
                        .l("file://" + instructionImageTable.getLocalImage(questionsList.helptext.instruction_file))
                        .d(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }


        // multiple_answers must be non-null; only "1", in any case, shows the add and remove
        // buttons.
        if (questionsList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (isAddMore)
            setView(questionsList, false);
    }



    /**
     * Builds the answer view for a question. With isMultiField the view is appended to llAnswer
     * and kept in addMoreResponse; otherwise it replaces whatever llAnswer held.
     */
    private void setView(final FormQuestionDbModel questionsList, final boolean isMultiField) {

        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionsList);

            viewGroup = getViewOnType.getView(questionsList);

            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    // setEnabled on a direct child does not reach that child's own children.
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }

            if (isMultiField) {
                LinearLayout.LayoutParams layoutParams;
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Margins are in pixels, not dp.
                layoutParams.setMargins(0, 10, 0, 0);

                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);


            if (questionsList.questionType.equalsIgnoreCase("MultipleFields")) {
                // The sub-question views are rebuilt on every call. arlDBMultiAnswerList,
                // viewMultiList and viewGroupMultiList are not cleared here and keep growing.
                binding.llMultiField.removeAllViews();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MultiFieldContactInfoTable multiFielddb = new MultiFieldContactInfoTable(myDatabase);

                if (arlDBMultiQuestionsList.size() > 0) {
                    // Holds only the current question's sub-questions, so the loop below never
                    // repeats an earlier question's fields.
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFielddb.getAllQuestionAnswerList(appSession.getUserId(), questionsList.questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));


                // Counts from 1, so the first sub-question view gets id 1001.
                int aa = 0;
                for (final FormQuestionDbModel data : arlDBMultiQuestionsList) {
                    aa++;

                    TextView questionTitleTv = new TextView(mContext);
                    TextView instructionTv = new TextView(mContext);
                    ImageView imageView = new ImageView(mContext);
                    ImageView instructionImage = new ImageView(mContext);

                    if (CommonUtils.getDrawable(this, data.questionTitle) != null) {

                        ImageSpan image = new ImageSpan(CommonUtils.getDrawable(this, data.questionTitle));
                        // Append the image into spannable.
                        SpannableString ss2 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                        // An empty firstString takes the span at 0..1 instead, which avoids a
                        // start of -1.
                        if (CommonUtils.firstString.length() > 0) {
                            ss2.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            ss2.setSpan(image, 0, 1, 0);
                        }
                        // toString() drops the ImageSpan, so only the trimmed text is shown.
                        questionTitleTv.setText(ss2.toString().trim());

                    } else {
                        Spanned quesData = Html.fromHtml(data.questionTitle);
                        questionTitleTv.setText(String.valueOf(quesData).replaceAll("\n\n", ""));
                    }

                    if (data.questionImage != null && data.questionImage.length() > 0) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AllDownloadedImageTable allImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        t.q(mContext)
                                .l("file://" + allImageTable.getLocalImage(data.questionImage))
                                .d(imageView);
                    }

                    if (data.helptext != null) {
                        if (data.helptext.instruction != null && data.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(this, data.helptext.instruction) != null) {
                                ImageSpan image = new ImageSpan(CommonUtils.getDrawable(this, data.helptext.instruction));
                                // Append the image into spannable.
                                SpannableString ss2 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    ss2.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    ss2.setSpan(image, 0, 1, 0);
                                }

                                instructionTv.setText(ss2.toString().trim());
                            } else {
                                Spanned insData = Html.fromHtml(data.helptext.instruction);
                                // toString() drops fromHtml's styling; only the plain trimmed text
                                // remains.
                                instructionTv.setText(insData.toString().trim());

                            }
                        }

                        if (data.helptext.instruction_file != null && data.helptext.instruction_file.length() > 0) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            t.q(mContext)
                                    .l("file://" + allImageTable.getLocalImage(data.helptext.instruction_file))
                                    .d(instructionImage);
                        }
                    }

                    // Replaced on each pass; after the loop it holds the last sub-question's
                    // validator.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, data);

                    // Reuses the viewGroup field, so after the loop it points at the last
                    // sub-question view and not at the view added to llAnswer.
                    viewGroup = getViewOnType.getView(data);
                    viewGroupMultiList.add(viewGroup);


                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View view = viewGroup.getChildAt(i);
                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }


                    viewGroup.setId(aa + 1000);
                    // Assign View Design
                    questionTitleTv.setTextSize(15);
                    // Title and instruction share this object and get the same 15px top margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(0, 15, 0, 0);
                    questionTitleTv.setLayoutParams(layoutParams);

                    instructionTv.setTextSize(15);
                    instructionTv.setLayoutParams(layoutParams);

                    // A new object, because reusing the shared one would give the answer view the
                    // 15px top margin as well.
                    layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(0, 0, 0, 30);

                    viewGroup.setLayoutParams(layoutParams);
                    // The order of addition sets the vertical order. The image views are added
                    // even when no image was loaded.
                    binding.llMultiField.addView(questionTitleTv);
                    binding.llMultiField.addView(imageView);
                    binding.llMultiField.addView(instructionTv);
                    binding.llMultiField.addView(instructionImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel multiAnswerDbModel = new FormAnswerDbModel();
                    // With id 1001 this gives viewId "1001"; ids here are positive, so no minus
                    // sign is removed.
                    multiAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    multiAnswerDbModel.questionData = data;
                    // Links the answer back to its parent multi-field question.
                    multiAnswerDbModel.multiFieldId = questionsList.questionId;

                    arlDBMultiAnswerList.add(multiAnswerDbModel);


                    if (isMultiField) {

                        // Only skipped when every stored answer belongs to this multi-field question.
                        boolean isExist = true;

                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel multiAnswer : tempDBMultiAnswerList) {

                                // With stored entries for "Q1" and the current question "Q1",
                                // nothing is added; a single entry for another question causes the
                                // add.
                                if (!multiAnswer.multiFieldId.equalsIgnoreCase(questionsList.questionId)) {
                                    isExist = false;
                                }

                            }

                            if(!isExist){
                                tempDBMultiAnswerList.add(multiAnswerDbModel);
                            }

                        } else {
                            tempDBMultiAnswerList.add(multiAnswerDbModel);
                        }

                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        }
        catch (CustomException e) {
            CommonUtils.showAlert(this, e.toString());
        }
    }

}
