package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.Spannable;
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
import org.bralaza.database.PotentialMultifieldAnswerTable;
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
 * Read-only preview of a potential form question: every answer view built here is disabled, so the
 * screen only displays stored answers and is never edited.
 */
public class PreviewPotentialFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private SQLiteDatabase myDataBase;
    private ViewGroup viewGroup;
    private AppSession appSession;
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>(), viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    private String currentQuestionId;
    private Activity mContext;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private ActivityPreviewQuestionsBinding binding;

    private String strFormId, strStakeHolderId;

    /**
     * Fills the question header: title, image, help text and add/remove buttons. The answer views
     * are built only when isSetView is true.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel, boolean isSetView) {

        binding.tvQuesKey.setVisibility(View.GONE);
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label"))
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        else
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);

        if (CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle) != null) {
            ImageSpan span = new ImageSpan(CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle));
            Spannable spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // This assumes firstString is not empty: the image replaces its last character. The
            // multi-field branch below guards the empty case.
            spannable.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            binding.tvQuestionTitle.setText(spannable);
        } else {
            String myString = String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle));
            // Html.fromHtml ends paragraphs with a blank line; removing "\n\n" keeps the title
            // from carrying trailing empty lines.
            String strString = myString.replaceAll("\n\n", "");
            binding.tvQuestionTitle.setText(strString);
        }

        binding.tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {

                // The shared database may have been closed elsewhere, so it is reopened before
                // each table lookup.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage)).d(binding.ivQuestionImage);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        currentQuestionId = formQuestionDbModel.questionId;

        // When helptext is null, the instruction views keep whatever visibility they had from the
        // previous question.
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan span = new ImageSpan(CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction));
                    Spannable spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannable.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    binding.tvInstruction.setText(spannable);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction));
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                    t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file)).d(binding.ivInstructionImage);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the exact value "1", in any case, shows the add and remove buttons.
        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        if (isSetView) {
            setView(formQuestionDbModel, false);
        }
    }

    // add response in list, addView and add child view.
    private void setView(FormQuestionDbModel formQuestionDbModel, boolean addMoreFlag) {
        try {
            // Replaced on every call, so only the validator for the last built view is kept.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);

            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    // Disabled because this is a preview. viewList is never cleared here, so it
                    // grows with every call.
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }

            // An add-more response is appended below the existing ones with a 10 top margin and
            // tracked in addMoreResponse. Otherwise the answer area is emptied first so only one
            // response shows.
            if (addMoreFlag) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(param);
                addMoreResponse.add(viewGroup);

            } else {
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            // A MultipleFields question shows its sub-questions, loaded for the current session
            // user, project, activity, subject, language, form and stakeholder.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);

                // Cleared so the list holds only this question's sub-questions.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                arlDBMultiQuestionsList.addAll(potentialMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                        formQuestionDbModel.questionId, appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                // Counter starting at 1, used for view ids below.
                int i = 0;
                for (FormQuestionDbModel questionDbModel : arlDBMultiQuestionsList) {
                    i++;
                    TextView txtView = new TextView(mContext);
                    TextView txtViewInstruction = new TextView(mContext);
                    ImageView ivExample = new ImageView(mContext);
                    ImageView ivInstruction = new ImageView(mContext);
                    //Multifield Title
                    String strTitle;
                    if (CommonUtils.getDrawable(this, questionDbModel.questionTitle) != null) {
                        ImageSpan span = new ImageSpan(CommonUtils.getDrawable(this, questionDbModel.questionTitle));
                        Spannable spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        // An empty firstString would make the start index -1, so the span falls
                        // back to the first character.
                        if (CommonUtils.firstString.length() > 0)
                            spannable.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            spannable.setSpan(span, 0, 1, 0);
                        // toString() keeps only the characters, so the ImageSpan does not reach
                        // strTitle and the TextView shows plain text.
                        strTitle = spannable.toString().trim();
                    } else {
                        String myString = String.valueOf(Html.fromHtml(questionDbModel.questionTitle));
                        strTitle = myString.replaceAll("\n\n", "");
                    }
                    txtView.setText(strTitle);
                    txtView.setTextColor(androidx.core.content.a.d(mContext, R.color.black));


                    //Multifield Image
                    if (questionDbModel.questionImage != null && questionDbModel.questionImage.length() > 0) {
                        try {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(questionDbModel.questionImage)).d(ivExample);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                    //Multifield Instruction-text
                    if (questionDbModel.helptext != null) {
                        if (questionDbModel.helptext.instruction != null && questionDbModel.helptext.instruction.length() > 0) {

                            String strInstruction;
                            if (CommonUtils.getDrawable(this, questionDbModel.helptext.instruction) != null) {
                                ImageSpan span = new ImageSpan(CommonUtils.getDrawable(this, questionDbModel.helptext.instruction));
                                Spannable spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0)

                                    spannable.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    spannable.setSpan(span, 0, 1, 0);

                                strInstruction = spannable.toString().trim();
                            } else {
                                String myString = String.valueOf(Html.fromHtml(questionDbModel.helptext.instruction));
                                // Unlike the title, the instruction is trimmed rather than
                                // stripped of "\n\n".
                                strInstruction = myString.toString().trim();
                            }
                            txtViewInstruction.setText(strInstruction);

                        }

                        //Multifield Instruction-image
                        if (questionDbModel.helptext.instruction_file != null && questionDbModel.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(questionDbModel.helptext.instruction_file)).d(ivInstruction);


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }


                    // Each sub-question gets its own validator and input view; the fields now
                    // refer to the last sub-question.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionDbModel);
                    viewGroup = getViewOnType.getView(questionDbModel);
                    viewGroupMultiList.add(viewGroup);

                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            View view = viewGroup.getChildAt(j);
                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }
                    // Ids are 1001, 1002, and so on, in list order. They restart on every call, so
                    // add-more copies reuse the same ids.
                    viewGroup.setId(i + 1000);
                    txtView.setTextSize(15);
                    // Title and instruction text share this LayoutParams object, so both get the
                    // 15 top margin.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(0, 15, 0, 0);
                    txtView.setLayoutParams(params1);

                    txtViewInstruction.setTextSize(15);
                    txtViewInstruction.setLayoutParams(params1);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(params);

                    // Order on screen: title, example image, instruction text, instruction image,
                    // then the input view.
                    binding.llMultiField.addView(txtView);
                    binding.llMultiField.addView(ivExample);
                    binding.llMultiField.addView(txtViewInstruction);
                    binding.llMultiField.addView(ivInstruction);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // The id as text with any minus sign removed, for example "1001".
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = questionDbModel;
                    // Links the sub-answer to its parent MultipleFields question.
                    formAnswerDbModel.multiFieldId = formQuestionDbModel.questionId;
                    // Never cleared here, so entries from earlier calls and add-more copies
                    // accumulate.
                    arlDBMultiAnswerList.add(formAnswerDbModel);

                    // tempDBMultiAnswerList only collects answers created by add-more.
                    if (addMoreFlag) {
                        // An empty list always takes the new answer.
                        if (tempDBMultiAnswerList.size() > 0) {
                            // skip adding only when every stored answer already belongs to this multi-field
                            boolean isAdd = false;
                            for (FormAnswerDbModel formAnswerDbModelTemp : tempDBMultiAnswerList) {
                                if (!formAnswerDbModelTemp.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    isAdd = true;
                                }
                            }
                            if (isAdd) {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                        }
                    }


                }
            } else {
                // A question that is not MultipleFields clears the sub-field area so that
                // sub-questions from an earlier question do not remain.
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException ex) {
            // Only CustomException is caught and shown as an alert; other exceptions propagate to
            // the caller.
            CommonUtils.showAlert(this, ex.toString());
        }
    }


}
