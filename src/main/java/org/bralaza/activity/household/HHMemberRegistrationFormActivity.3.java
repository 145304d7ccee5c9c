package org.bralaza.activity.household;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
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
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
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
 * Renders one household member registration question into the shared ActivityFormBinding. A
 * "MultipleFields" question also expands into sub-questions read from the local database, each
 * with its own title, help text, images and input view.
 */
public class HHMemberRegistrationFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private Context mContext;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * Extra answer rows added through the add-more path, in the order they were appended.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private SQLiteDatabase myDataBase;
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private AppSession appSession;
    private String individualId;
    private String strVillageId;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    /**
     * Answer models gathered across add-more builds; setView only appends to it.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private ActivityFormBinding binding;
    private ViewGroup viewGroup;
    private String strProjectId;
    private String strSiteId;
    private String strFormId;
    private String strHHId;

    private void setValueToScreen(FormQuestionDbModel arlDBQuestionsList, boolean addMoreResponseStatus) {
        binding.tvQuesKey.setVisibility(View.GONE);
        if (arlDBQuestionsList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        if (CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, arlDBQuestionsList.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, arlDBQuestionsList.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                // CommonUtils.firstString and secondString are read right after getDrawable. The
                // span covers the last character of firstString, e.g. "abc" gives [2, 3). An empty
                // firstString gives [0, 1), which needs at least one character in the combined
                // text, or setSpan throws.
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            String replace = spannableString.toString().trim();
            binding.tvQuestionTitle.setText(replace);
        } else {
            // Html.fromHtml ends block elements such as <p> with a blank-line pair; removing
            // "\n\n" keeps the title on one block.
            String replace = String.valueOf(Html.fromHtml(arlDBQuestionsList.questionTitle)).replaceAll("\n\n", "");
            binding.tvQuestionTitle.setText(replace);
        }

        binding.tvQuestionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        if (arlDBQuestionsList.questionImage != null && arlDBQuestionsList.questionImage.length() > 0) {
            AllDownloadedImageTable allDownloadedImageTable;
            try {
                // Reopens the database if it was closed. The field must already be non-null, since
                // only isOpen() is checked.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                String imagePath = allDownloadedImageTable.getLocalImage(arlDBQuestionsList.questionImage);
                Picasso.with(mContext)
                        .load("file://" + imagePath)
                        .into(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The binding is reused between questions, so the old image is cleared explicitly.
            binding.ivQuestionImage.setImageResource(0);
        }

        // With a null helptext neither branch runs, so the instruction views keep the visibility
        // and content the previous question left.
        if (arlDBQuestionsList.helptext != null) {
            if (arlDBQuestionsList.helptext.instruction != null && arlDBQuestionsList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, arlDBQuestionsList.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, arlDBQuestionsList.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    String replace = spannableString.toString();
                    binding.tvInstruction.setText(replace.trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(arlDBQuestionsList.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // This block runs after the text block, so its choice for tvInst wins. Instruction
            // text with no instruction_file still ends with tvInst hidden.
            if (arlDBQuestionsList.helptext.instruction_file != null && arlDBQuestionsList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                AllDownloadedImageTable allDownloadedImageTable;

                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                    String imagePath = allDownloadedImageTable.getLocalImage(arlDBQuestionsList.helptext.instruction_file);

                    Picasso.with(mContext)
                            .load("file://" + imagePath)
                            .into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Add and remove icons show only for multiple_answers "1", compared ignoring case; null or
        // any other value hides them.
        if (arlDBQuestionsList.multiple_answers != null && arlDBQuestionsList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        // setView is passed false, so the answer area is replaced rather than appended to.
        if (addMoreResponseStatus) {
            setView(arlDBQuestionsList, false);
        }
    }

    /**
     * With addMoreResponseStatus true, the new answer view is appended below the existing ones and
     * recorded in addMoreResponse. Otherwise llAnswer is emptied first. Multi-field sub-views are
     * always rebuilt from scratch.
     */
    private void setView(FormQuestionDbModel arlDBQuestionsList, boolean addMoreResponseStatus) {
        try {
            // validationOfAllView is overwritten again for each sub-question below, so after a
            // multi-field build it refers to the last sub-question.
            validationOfAllView = new ValidationOfAllView(this, getViewOnType, arlDBQuestionsList);

            viewGroup = getViewOnType.getView(arlDBQuestionsList);
            if (addMoreResponseStatus) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, not dp.
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else
                binding.llAnswer.removeAllViews();
            binding.llAnswer.addView(viewGroup);

            String questionaryType = arlDBQuestionsList.questionType;
            if (questionaryType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                MultiFieldMemberRegistrationTable fieldTable;
                fieldTable = new MultiFieldMemberRegistrationTable(myDataBase);
                // Cleared before reloading so a redraw does not duplicate sub-questions.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                // Sub-questions and their stored answers are scoped to user, parent question,
                // project, site, village, form, language, individual and household.
                List<FormQuestionDbModel> questionData = fieldTable.getAllQuestionAnswerList(appSession.getUserId(), arlDBQuestionsList.questionId, strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), individualId, strHHId);
                arlDBMultiQuestionsList.addAll(questionData);

                QuestionTitleReplacementTable questionTitleReplacementTable;
                FormSkipPatternTable formSkipPatternTable;
                LogicModel logicModel;
                FieldSkipPatternTable fieldSkipPatternTable;
                AutoFillQuestionTable autoFillQuestionTable;
                // Each sub-question is given its title replacements, autofill settings and a
                // LogicModel before any view is built, because getView receives the filled model.
                for (int p = 0; p < arlDBMultiQuestionsList.size(); p++) {
                    // Each table is created only after confirming the connection is open.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    // addAll appends to the model's existing lists rather than replacing them.
                    arlDBMultiQuestionsList.get(p).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    arlDBMultiQuestionsList.get(p).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId));

                    // A fresh LogicModel per sub-question keeps skip and validation rules from
                    // carrying over between sub-questions.
                    logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId);

                    arlDBMultiQuestionsList.get(p).logic = logicModel;
                }
                // A new list on every build drops answer models of the previous build; only the
                // views added below back the new entries.
                arlDBMultiAnswerList = new ArrayList<>();
                int i = 0;
                for (FormQuestionDbModel questionsList : arlDBMultiQuestionsList) {
                    i++;
                    TextView textView = new TextView(mContext);
                    TextView instruction = new TextView(mContext);
                    ImageView instructionImage = new ImageView(mContext);
                    ImageView instructionImageNew = new ImageView(mContext);

                    if (CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, questionsList.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, questionsList.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0)
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        String replace = spannableString.toString().trim();
                        textView.setText(replace);
                    } else {
                        String replace = String.valueOf(Html.fromHtml(questionsList.questionTitle)).replaceAll("\n\n", "");
                        textView.setText(replace);
                    }
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                    // No else branch is needed: each row gets a new ImageView, so there is no old
                    // image to clear.
                    if (questionsList.questionImage != null && questionsList.questionImage.length() > 0) {
                        AllDownloadedImageTable allDownloadedImageTable = null;
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            String imagePath = allDownloadedImageTable.getLocalImage(questionsList.questionImage);
                            Picasso.with(mContext)
                                    .load("file://" + imagePath)
                                    .into(instructionImageNew);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The instruction TextView and ImageView are added even when empty, so every
                    // row has the same five children.
                    if (questionsList.helptext != null) {
                        if (questionsList.helptext.instruction != null && questionsList.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, questionsList.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, questionsList.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                                String instructionText = spannableString.toString().trim();
                                instruction.setText(instructionText);
                            } else {
                                instruction.setText(Html.fromHtml(questionsList.helptext.instruction).toString().trim());
                            }
                        }

                        if (questionsList.helptext.instruction_file != null && questionsList.helptext.instruction_file.length() > 0) {
                            AllDownloadedImageTable allDownloadedImageTable = null;
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                String imagePath = allDownloadedImageTable.getLocalImage(questionsList.helptext.instruction_file);
                                Picasso.with(mContext)
                                        .load("file://" + imagePath)
                                        .into(instructionImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    validationOfAllView = new ValidationOfAllView(this, getViewOnType, questionsList);
                    viewGroup = getViewOnType.getView(questionsList);
                    // Ids start at 1001 because i is incremented before use; the third
                    // sub-question gets 1003, and viewId stores it as "1003".
                    viewGroup.setId(i + 1000);

                    textView.setTextSize(15);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    instruction.setTextSize(15);
                    // The same LayoutParams instance is shared by the title and the instruction,
                    // so changing it affects both.
                    instruction.setLayoutParams(layoutParams);
                    // Row order is title, question image, instruction text, instruction image,
                    // then the input view.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(instructionImageNew);
                    binding.llMultiField.addView(instruction);
                    binding.llMultiField.addView(instructionImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
                    // Removing "-" only changes anything for a negative id; ids set above are
                    // always positive.
                    answerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    answerDbModel.questionData = questionsList;
                    // multiFieldId ties each sub-answer to its parent question.
                    answerDbModel.multiFieldId = arlDBQuestionsList.questionId;

                    arlDBMultiAnswerList.add(answerDbModel);

                    // With addMoreResponseStatus set, each sub-question's answer model may also be
                    // kept in tempDBMultiAnswerList, which is never cleared here and so persists
                    // across calls.
                    if (addMoreResponseStatus) {
                        // Skipped when every stored entry already belongs to this multi-field question
                        boolean addMultipleEntryStatus = true;
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel answerList : tempDBMultiAnswerList) {
                                // Every stored entry must have a non-null multiFieldId, since
                                // equalsIgnoreCase is called on it.
                                if (!answerList.multiFieldId.equalsIgnoreCase(arlDBQuestionsList.questionId)) {
                                    addMultipleEntryStatus = false;
                                }
                            }

                            if (!addMultipleEntryStatus) {
                                tempDBMultiAnswerList.add(answerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(answerDbModel);
                        }
                    }
                }
            } else {
                // Any other question type leaves no sub-question rows from an earlier multi-field
                // question.
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // Only CustomException is caught. Views added before the throw stay on screen, and
            // other exceptions propagate.
            CommonUtils.showAlert(this, e.toString());
        }
    }
}
