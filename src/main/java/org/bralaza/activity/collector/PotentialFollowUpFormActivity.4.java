package org.bralaza.activity.collector;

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
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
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
 * Screen that shows one follow-up question at a time and builds its answer views. For
 * MultipleFields questions it also builds one set of views per sub-question.
 */
public class PotentialFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private String strFormId;
    private String strStakeHolderId;


    private Activity mContext;
    private ActivityFollowUpBinding binding;

    private AppSession appSession;

    private ValidationOfAllView validationOfAllView;


    private ViewGroup viewGroup;
    /**
     * Sub-questions of the current MultipleFields question. This list is cleared and reloaded each
     * time setView handles such a question.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private GetViewOnType getViewOnType;

    private SQLiteDatabase myDatabase;


    /**
     * One entry per sub-field view built in setView, linking the view id to its question and
     * parent question. Nothing in this file clears it.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Answer views appended through setView with isAddAnswer true, in the order they were added.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Sub-field entries recorded only while extra responses are being appended.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();


    /**
     * Fills the question header (title, image, instruction) for one question. When isAddAnswer is
     * true, it also rebuilds the answer area, replacing any existing answer views rather than
     * appending.
     */
    private void setValueToScreen(FormQuestionDbModel strQuestionData, boolean isAddAnswer) {

        binding.tvQuesKey.setVisibility(View.GONE);


        // Label questions get a different background so they stand apart from answerable
        // questions.
        if (strQuestionData.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // CommonUtils.firstString and secondString are read right after getDrawable, so this call
        // must stay before the span is built.
        if (CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, strQuestionData.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, strQuestionData.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

            // The image span covers the last character of firstString. When firstString is empty,
            // it covers the first character instead.
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(spannableString.toString().trim());
        } else {
            // The title is plain text from the HTML, with doubled line breaks removed.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(strQuestionData.questionTitle)).replaceAll("\n\n", ""));
        }

        binding.tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        // A failed image load is only logged, so the question is still shown without its image.
        try {
            if (strQuestionData.questionImage != null && strQuestionData.questionImage.length() > 0) {

                // The shared database may have been closed elsewhere, so it is reopened before
                // every table access.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(strQuestionData.questionImage)).d(binding.ivQuestionImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no helptext at all, the instruction views keep whatever visibility the previous
        // question left them with.
        if (strQuestionData.helptext != null) {
            if (strQuestionData.helptext.instruction != null && strQuestionData.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, strQuestionData.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, strQuestionData.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannableString.toString().trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(strQuestionData.helptext.instruction).toString().trim());
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // This check runs after the instruction-text check, so it sets tvInst's final
            // visibility. tvInst is hidden when there is no instruction file, even if instruction
            // text is shown.
            if (strQuestionData.helptext.instruction_file != null && strQuestionData.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);

                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(strQuestionData.helptext.instruction_file)).d(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }


        }

        // Only the value "1" enables adding and removing extra responses. Any other value hides
        // both buttons.
        if (strQuestionData.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }


        if (isAddAnswer) {
            setView(strQuestionData, false);
        }

    }

    /**
     * Builds the answer view for a question. With isAddAnswer true, the view is appended after the
     * existing ones. With false, it replaces them.
     */
    private void setView(FormQuestionDbModel strQuestionData, boolean isAddAnswer) {

        try {
            // validationOfAllView is overwritten here and again for each sub-field, so it ends up
            // tied to the last view built.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, strQuestionData);
            viewGroup = getViewOnType.getView(strQuestionData);
            if (isAddAnswer) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 10-pixel top margin separates each appended response from the one above.
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);

                addMoreResponse.add(viewGroup);
            } else {

                // Replacing rather than appending clears previous answer views first, so only one
                // copy is shown.
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            // For MultipleFields, the sub-field area is rebuilt from scratch. Any other question
            // type just empties it.
            if (strQuestionData.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDatabase);

                // Cleared so sub-questions from an earlier question or call do not pile up.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                // Sub-questions are keyed by the session's user, project, activity, subject and
                // language, plus this form and stakeholder.
                arlDBMultiQuestionsList.addAll(potentialMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strQuestionData.questionId,
                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                if (arlDBMultiQuestionsList.size() > 0) {
                    for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                        // Each sub-question's logic is assembled from three tables: form skip
                        // pattern, validation conditions and field skip pattern.
                        LogicModel logicModel = new LogicModel();

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                        arlDBMultiQuestionsList.get(i).logic = logicModel;

                    }
                }

                // j counts sub-fields from 1, giving view ids 1001, 1002 and so on for the first,
                // second and later sub-fields.
                int j = 0;

                for (FormQuestionDbModel formQuestionDbModel : arlDBMultiQuestionsList) {
                    j++;

                    TextView txtMultiTitle = new TextView(mContext);
                    TextView txtMultiInstruction = new TextView(mContext);

                    ImageView ivMultiImage = new ImageView(mContext);
                    ImageView ivMultiInstructionImage = new ImageView(mContext);


                    if (CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, formQuestionDbModel.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, formQuestionDbModel.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        }
                        txtMultiTitle.setText(spannableString.toString().trim());
                    } else {
                        txtMultiTitle.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
                    }

                    txtMultiTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));
                    try {
                        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage)).d(ivMultiImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (formQuestionDbModel.helptext != null) {
                        if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, formQuestionDbModel.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, formQuestionDbModel.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                                txtMultiInstruction.setText(spannableString.toString().trim());
                            } else {
                                txtMultiInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                            }
                        }

                        if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {

                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file)).d(ivMultiInstructionImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                    viewGroup.setId(j + 1000);
                    txtMultiTitle.setTextSize(15);
                    // The same LayoutParams object, with a 15-pixel top margin, is shared by the
                    // title and the instruction.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);

                    txtMultiTitle.setLayoutParams(layoutParams);
                    txtMultiInstruction.setTextSize(15);
                    txtMultiInstruction.setLayoutParams(layoutParams);


                    // The views are added in a fixed order: title, image, instruction, instruction
                    // image, then the input view.
                    binding.llMultiField.addView(txtMultiTitle);
                    binding.llMultiField.addView(ivMultiImage);
                    binding.llMultiField.addView(txtMultiInstruction);
                    binding.llMultiField.addView(ivMultiInstructionImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // Any minus sign is stripped from the id. For the positive ids set above, the
                    // string is unchanged, so 1001 stays "1001".
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = formQuestionDbModel;
                    formAnswerDbModel.multiFieldId = strQuestionData.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel);


                    // Entries go into tempDBMultiAnswerList only when an extra response is being
                    // appended.
                    if (!isAddAnswer)
                        continue;

                    // Example: the temp list holds entries for questions A and B, and the current
                    // question is A. The B entry sets isAlready to false, so the new entry is
                    // added. If every entry were for A, it would be skipped.
                    boolean isAlready;

                    if (tempDBMultiAnswerList.size() > 0) {
                        isAlready = true;

                        // Not added when every stored entry already belongs to this question
                        for (FormAnswerDbModel formAnswerDbModel1 : tempDBMultiAnswerList) {
                            if (!formAnswerDbModel1.multiFieldId.equalsIgnoreCase(strQuestionData.questionId)) {
                                isAlready = false;
                            }
                        }

                        if (isAlready) {
                            continue;
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                        }

                    } else {
                        // With an empty temp list, the first entry is always added.
                        tempDBMultiAnswerList.add(formAnswerDbModel);
                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            CommonUtils.showAlert(PotentialFollowUpFormActivity.this, e.toString());
        }
    }


}
