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
import org.bralaza.database.MultiFieldMedicalReportFormTable;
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
 * Screen that shows a form question and its answer views with every input disabled. For a
 * "MultipleFields" question it also lists the stored sub-questions beneath it.
 */
public class PreviewQuestionMedicalActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {


    private ViewGroup viewGroup;
    private Activity mContext;
    private AppSession appSession;
    private ValidationOfAllView validationOfAllView;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    private String currentQuestionId,strProjectId, strActivityId, strSubjectId, strFormId, strStakeHolderId, strGenerateId;
    private ActivityPreviewQuestionsBinding binding;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();



    /**
     * Fills the question header: title, image, help text and the add/remove controls. Answer views
     * are built only when isAddMore is true, and then they replace whatever llAnswer held.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestion, boolean isAddMore) {

        binding.tvQuesKey.setVisibility(View.GONE);

        if (formQuestion.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        if (CommonUtils.getDrawable(this,formQuestion.questionTitle)!=null)
        {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this,formQuestion.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // The image span covers only the last character of firstString, so firstString must be
            // non-empty here. An empty one gives a start of -1.
            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length() , 0);
            binding.tvQuestionTitle.setText(spannableString);
        }
        else
        {
            // String.valueOf drops the styling fromHtml produced. Each "\n\n" pair, such as a
            // paragraph break, is then removed.
            String s = String.valueOf(Html.fromHtml(formQuestion.questionTitle)).replaceAll("\n\n", "");
            binding.tvQuestionTitle.setText(s);
        }

        // The shared database is reopened only if it was closed, and only when there is an image
        // to look up.
        if (formQuestion.questionImage != null && formQuestion.questionImage.length() > 0 && !myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        AllDownloadedImageTable allDownloadedImageEntry = new AllDownloadedImageTable(mContext, myDatabase);
        t.q(mContext).l("file://" + allDownloadedImageEntry.getLocalImage(formQuestion.questionImage)).d(binding.ivQuestionImage);

        currentQuestionId = formQuestion.questionId;

        // With no helptext, the instruction views keep whatever visibility they already had.
        if (formQuestion.helptext != null) {
            if (formQuestion.helptext.instruction != null && formQuestion.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(this,formQuestion.helptext.instruction)!=null)
                {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this,formQuestion.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length() , 0);
                    binding.tvInstruction.setText(spannableString);
                }
                else
                {
                    binding.tvInstruction.setText(Html.fromHtml(formQuestion.helptext.instruction));
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // This block runs after the instruction-text block, so its choice for tvInst is the
            // one that stands.
            if (formQuestion.helptext.instruction_file != null && formQuestion.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable downloadedImageEntry = new AllDownloadedImageTable(mContext, myDatabase);
                t.q(mContext).l("file://" + downloadedImageEntry.getLocalImage(formQuestion.helptext.instruction_file)).d(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the exact value "1", in any case, shows the add/remove controls.
        if (formQuestion.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (isAddMore)
            setView(formQuestion, false);

    }

    /**
     * Builds the answer views for formQuestion and disables each child so the preview cannot be
     * edited. With isFromValueSet true, the new group is appended below earlier responses and kept
     * in addMoreResponse. Otherwise llAnswer is cleared first.
     */
    private void setView(FormQuestionDbModel formQuestion, boolean isFromValueSet) {
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestion);

            viewGroup = getViewOnType.getView(formQuestion);
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }

            if (isFromValueSet) {
                LinearLayout.LayoutParams tv = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels, so this is a 10 px gap between repeated
                // responses.
                tv.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(tv);
                addMoreResponse.add(viewGroup);
            } else
                binding.llAnswer.removeAllViews();

            binding.llAnswer.addView(viewGroup);

            if (formQuestion.questionType.equalsIgnoreCase("MultipleFields")) {
                // Cleared on every call, so only the sub-questions from the latest call are shown.
                binding.llMultiField.removeAllViews();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MultiFieldMedicalReportFormTable multiFormMedicalTable = new MultiFieldMedicalReportFormTable(myDatabase);

                // Cleared before the reload so the list holds only this question's sub-questions.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                arlDBMultiQuestionsList.addAll(multiFormMedicalTable.getAllQuestionAnswerList
                        (appSession.getUserId(), formQuestion.questionId, strProjectId,
                                strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                strStakeHolderId, strGenerateId));

                // i is incremented before use, so the first sub-question gets id 1001, the second
                // 1002, and so on. Numbering restarts on every call.
                int i = 0;
                for (FormQuestionDbModel multiQuestion : arlDBMultiQuestionsList) {
                    i++;

                    TextView multiQuestionTitle = new TextView(mContext);
                    TextView multiInstruction = new TextView(mContext);
                    ImageView multiQueImg = new ImageView(mContext);
                    ImageView multiQueInstImg = new ImageView(mContext);

                    String title = null;
                    if (CommonUtils.getDrawable(this,multiQuestion.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this,multiQuestion.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                        // When firstString is empty, the span falls back to the first character,
                        // which then comes from secondString.
                        int length = CommonUtils.firstString.length();
                        if (length > 0)
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        title = spannableString.toString();
                        title = title.trim();
                    } else {
                        title = String.valueOf(Html.fromHtml(multiQuestion.questionTitle)).replaceAll("\n\n", "");
                    }
                    multiQuestionTitle.setText(title);

                    if (multiQuestion.questionImage != null && multiQuestion.questionImage.length() > 0) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        AllDownloadedImageTable allDownloadedImageEntry = new AllDownloadedImageTable(mContext, myDatabase);
                        t.q(mContext).l("file://" + allDownloadedImageEntry.getLocalImage(multiQuestion.questionImage)).d(multiQueImg);
                    }

                    if (multiQuestion.helptext != null) {
                        if (multiQuestion.helptext.instruction != null && multiQuestion.helptext.instruction.length() > 0) {

                            String title1 = null;
                            if (CommonUtils.getDrawable(this,multiQuestion.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this,multiQuestion.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                                int length = CommonUtils.firstString.length();
                                if (length > 0)
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                title1 = spannableString.toString();
                                title1 = title1.trim();
                            } else {
                                title1 = String.valueOf(Html.fromHtml(multiQuestion.helptext.instruction)).trim();
                            }
                            multiInstruction.setText(title1);
                        }

                        if (multiQuestion.helptext.instruction_file != null && multiQuestion.helptext.instruction_file.length() > 0) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            AllDownloadedImageTable allDownloadedImageEntry = new AllDownloadedImageTable(mContext, myDatabase);
                            t.q(mContext).l("file://" + allDownloadedImageEntry.getLocalImage(multiQuestion.helptext.instruction_file)).d(multiQueInstImg);
                        }
                    }

                    // Both fields are overwritten for each sub-question. After the loop, viewGroup
                    // refers to the last sub-question's group, not to the main answer group.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiQuestion);
                    viewGroup = getViewOnType.getView(multiQuestion);
                    viewGroupMultiList.add(viewGroup);


                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            View view = viewGroup.getChildAt(j);
                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }

                    viewGroup.setId(i + 1000);
                    // TextView.setTextSize(float) takes sp units.
                    multiQuestionTitle.setTextSize(15);
                    // This one LayoutParams object is shared by the title and the instruction
                    // views.
                    LinearLayout.LayoutParams topMargin = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    topMargin.setMargins(0, 15, 0, 0);
                    multiQuestionTitle.setLayoutParams(topMargin);

                    multiInstruction.setTextSize(15);
                    multiInstruction.setLayoutParams(topMargin);

                    LinearLayout.LayoutParams bottomMargin = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 30 px bottom margin separates one sub-question's input from the next
                    // title.
                    bottomMargin.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(bottomMargin);

                    // The display order per sub-question is title, image, instruction, instruction
                    // image, input.
                    binding.llMultiField.addView(multiQuestionTitle);
                    binding.llMultiField.addView(multiQueImg);
                    binding.llMultiField.addView(multiInstruction);
                    binding.llMultiField.addView(multiQueInstImg);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // Ids here are 1001 and up, so the minus strip leaves, for example, "1001"
                    // unchanged.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = multiQuestion;
                    // Links the sub-answer to its parent question. The list itself is never
                    // cleared in this method, so it grows across calls.
                    formAnswerDbModel.multiFieldId = formQuestion.questionId; //set formQuestion Id
                    arlDBMultiAnswerList.add(formAnswerDbModel);

                    // The new answer is added when the temp list is empty, or when any entry in it
                    // belongs to a different parent. Example: if every entry belongs to question
                    // A, a call for A adds nothing, while a call for B adds the new answer.
                    if (isFromValueSet) {
                        boolean isAvailable = true;

                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel formNewAnswer : tempDBMultiAnswerList) {
                                if (!formNewAnswer.multiFieldId.equalsIgnoreCase(formQuestion.questionId))
                                    isAvailable = false;
                            }
                            if (!isAvailable) {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            CommonUtils.showAlert(PreviewQuestionMedicalActivity.this, e.toString());
        }
    }

}
