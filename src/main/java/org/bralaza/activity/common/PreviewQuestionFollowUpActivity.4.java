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
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

/*
 * Class: Activity for dynamic Question Preview
 */
public class PreviewQuestionFollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strProjectId, strSubjectId, strFormId, strActivityId, strStakeHolderId;
    private String currentQuestionId;
    private ValidationOfAllView validationOfAllView;
    /**
     * viewList holds disabled children of the main answer groups, and viewMultiList those of the
     * multi-field sub-groups.
     */
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    /**
     * addMoreResponse holds the groups appended in add-more mode.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Sets the value to screen.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel, boolean setView) {

        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get the bisque background; every other type gets the white one.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {

            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }
        CharSequence s;
        if (CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, formQuestionDbModel.questionTitle) != null) {
            ImageSpan is = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, formQuestionDbModel.questionTitle));
            // Intialize a new SpannableString and append
            // the text
            SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // The image span covers the last character of firstString; for a firstString of length
            // 5 it spans 4 to 5.
            ss.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

            s = ss;
            binding.tvQuestionTitle.setText(s);
        } else {
            // Double line breaks left by the HTML conversion are removed so the title has no blank
            // gap.
            s = String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", "");
            binding.tvQuestionTitle.setText(s);
        }
        // The database is reopened only when the question has an image.
        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0 && !myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
        t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage)).d(binding.ivQuestionImage);

        currentQuestionId = formQuestionDbModel.questionId;
        // Without helptext the instruction views keep the visibility set by the previous call.
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                Spanned instruction;
                if (CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, formQuestionDbModel.helptext.instruction) != null) {


                    ImageSpan is = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, formQuestionDbModel.helptext.instruction));
                    // Intialize a new SpannableString and append
                    // the text
                    SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    ss.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

                    instruction = ss;
                    binding.tvInstruction.setText(instruction);
                } else {

                    instruction = Html.fromHtml(formQuestionDbModel.helptext.instruction);
                    binding.tvInstruction.setText(instruction);
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            // tvInst is set by both the text block and this block, so the file check decides its
            // final visibility.
            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable instructionImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                t.q(mContext).l("file://" + instructionImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file)).d(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the value "1" shows the add and remove buttons; any other value hides them.
        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);

        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        // setView is called with addMore false, so any previous answer views are replaced.
        if (setView) {
            setView(formQuestionDbModel, false);
        }
    }

    /**
     * Dynamic view
     */
    private void setView(FormQuestionDbModel formQuestionDbModel, boolean addMore) {
        try {
            // validationOfAllView is replaced again for each sub-field, so after the loop it
            // belongs to the last sub-field.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);

            // Answer views are disabled so the preview stays read-only, and they are collected in
            // viewList, which is only appended and grows across calls.
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setEnabled(false);
                    viewList.add(viewGroup.getChildAt(i));
                }
            }
            // In add-more mode the earlier groups stay and the new one is appended with a 10 top
            // margin. Otherwise llAnswer is cleared so only this group shows.
            if (addMore) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(params);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                // llMultiField is rebuilt from scratch on every call, even when addMore keeps the
                // earlier answer groups.
                binding.llMultiField.removeAllViews();
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpMultifieldAnswerTable formMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();
                // Sub-questions are reloaded for this parent question, filtered by user, project,
                // activity, subject, form, language and stakeholder.
                arlDBMultiQuestionsList.addAll(formMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                int i = 0;
                for (FormQuestionDbModel multiFields : arlDBMultiQuestionsList) {
                    i++;
                    TextView tvQuestionTitle = new TextView(mContext);
                    TextView tvInsttruction = new TextView(mContext);
                    ImageView ivQuestionImage = new ImageView(mContext);
                    ImageView ivInsttructionImage = new ImageView(mContext);
                    CharSequence s;
                    if (CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, multiFields.questionTitle) != null) {
                        ImageSpan is = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, multiFields.questionTitle));

                        SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        // An empty firstString would give a span start of -1, so the span falls
                        // back to the first character, range 0 to 1.
                        if (CommonUtils.firstString.length() > 0)
                            ss.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            ss.setSpan(is, 0, 1, 0);
                        // Converting the SpannableString to a String drops the ImageSpan, so the
                        // sub-field title shows only the trimmed text of firstString plus
                        // secondString.
                        s = ss.toString().trim();
                        tvQuestionTitle.setText(s);
                    } else {
                        s = String.valueOf(Html.fromHtml(multiFields.questionTitle)).replaceAll("\n\n", "");
                        tvQuestionTitle.setText(s);
                    }
                    // Sub-field images are loaded only when questionImage is non-empty; otherwise
                    // the ImageView stays empty.
                    if (multiFields.questionImage != null && multiFields.questionImage.length() > 0) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(multiFields.questionImage)).d(ivQuestionImage);
                    }
                    if (multiFields.helptext != null) {
                        if (multiFields.helptext.instruction != null && multiFields.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, multiFields.helptext.instruction) != null) {
                                ImageSpan is = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, multiFields.helptext.instruction));

                                SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0)
                                    ss.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    ss.setSpan(is, 0, 1, 0);
                                String instruction = ss.toString().trim();
                                tvInsttruction.setText(instruction);

                            } else {
                                String instruction = Html.fromHtml(multiFields.helptext.instruction).toString().trim();
                                tvInsttruction.setText(instruction);
                            }

                        }
                        if (multiFields.helptext.instruction_file != null && multiFields.helptext.instruction_file.length() > 0) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(multiFields.helptext.instruction_file)).d(ivInsttructionImage);
                        }
                    }
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiFields);
                    viewGroup = getViewOnType.getView(multiFields);
                    viewGroupMultiList.add(viewGroup);
                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            viewGroup.getChildAt(j).setEnabled(false);
                            viewMultiList.add(viewGroup.getChildAt(j));
                        }
                    }
                    // The counter starts at 1, so sub-field groups get ids 1001, 1002 and so on.
                    // The same ids are reused on every call, including add-more rows.
                    viewGroup.setId(i + 1000);
                    tvQuestionTitle.setTextSize(15);
                    // The title and instruction TextViews share these params, so both get a 15 top
                    // margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(0, 15, 0, 0);
                    tvQuestionTitle.setLayoutParams(params);
                    tvInsttruction.setTextSize(15);
                    tvInsttruction.setLayoutParams(params);
                    LinearLayout.LayoutParams paramsViewGroup = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // A 30 bottom margin separates each sub-field's input group from the next
                    // title.
                    paramsViewGroup.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(paramsViewGroup);
                    // Views go in order: title, question image, instruction, instruction image,
                    // then the input group.
                    binding.llMultiField.addView(tvQuestionTitle);
                    binding.llMultiField.addView(ivQuestionImage);
                    binding.llMultiField.addView(tvInsttruction);
                    binding.llMultiField.addView(ivInsttructionImage);

                    binding.llMultiField.addView(viewGroup);


                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // For id 1001 the stored viewId is "1001". This ties the answer model to the
                    // view group in llMultiField.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = multiFields;
                    formAnswerDbModel.multiFieldId = formQuestionDbModel.questionId;
                    // arlDBMultiAnswerList is only appended here, so entries build up across
                    // calls.
                    arlDBMultiAnswerList.add(formAnswerDbModel);
                    if (addMore) {


                        // Added only when some stored answer belongs to another multi-field question
                        boolean isvaliaed = true;
                        // The check runs once per sub-field inside the loop. With an empty list, a
                        // question with three sub-fields adds only its first entry, because the
                        // list then holds only this question's id.
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel model : tempDBMultiAnswerList) {
                                if (!model.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    isvaliaed = false;
                                }
                            }
                            if (!isvaliaed) {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                        }

                    }
                }

            } else {
                binding.llMultiField.removeAllViews();
            }


        } catch (CustomException e) {
            CommonUtils.showAlert(PreviewQuestionFollowUpActivity.this, e.toString());
        }
    }



}
