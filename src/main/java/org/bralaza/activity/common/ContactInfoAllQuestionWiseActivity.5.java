package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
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
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Builds one card per form question inside binding.llMain. It also keeps answer models that map
 * each input view's id back to its question, and for MultipleFields questions to the parent
 * question.
 */
public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult, View.OnClickListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private GetViewOnType getViewOnType;
    private String strStakeHolderId;
    private String strFormId;
    private ValidationOfAllView validationOfAllView;
    private TextView tvInst, tvQuestions, tvInstruction;
    private ImageView ivInstructionImage, ivQuestionImage;
    private LinearLayout llAnswer, llMultiField;
    private ViewGroup viewGroup;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private List<Integer> questionIdList = new ArrayList<>();

    /**
     * Creates fresh title, instruction and image views for one question and fills them from the
     * model. It then hands off to setView, which places these field views into the card, so they
     * must exist before that call.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel) {

        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);

        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        tvQuestions.setTextSize(18);
        tvInst.setTextSize(18);
        tvInstruction.setTextSize(18);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 0);

        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // Set Bold Font
        tvInstruction.setTextColor(androidx.core.content.a.d(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        // Question Title
        if (CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle) != null) {
            ImageSpan imageSpanQuestion = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                // The image span covers the last character of CommonUtils.firstString, or the
                // first character when it is empty. For example, firstString "ab" gives span 1..2.
                // The empty case needs secondString to hold at least one character.
                if (CommonUtils.firstString.length() > 0) {
                    spannableString.setSpan(imageSpanQuestion, CommonUtils.firstString.length() - 1,
                            CommonUtils.firstString.length(), 0);
                } else {
                    spannableString.setSpan(imageSpanQuestion, 0, 1, 0);
                }

            tvQuestions.setText(spannableString.toString().trim());
        } else {
            // The HTML conversion can leave double newlines at paragraph breaks, and removing
            // every "\n\n" keeps the title compact.
            tvQuestions.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }

        // Question Title Image
        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);

                t.q(mContext)
                        .l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage))
                        .d(ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Instruction Text
        if (formQuestionDbModel.helptext != null) {
            // When helptext is null, none of the visibility calls below run and the views keep
            // their defaults.
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan imageSpanInstruction = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpanInstruction, CommonUtils.firstString.length() - 1,
                                CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpanInstruction, 0, 1, 0);
                    }
                    // The main question's instruction is prefixed with the localized label and a
                    // newline, while sub-question instructions are not.
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + spannableString.toString().trim());
                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // Instruction Image
            if (formQuestionDbModel.helptext.instruction_file != null
                    && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);

                try {
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);

                    t.q(mContext)
                            .l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file))
                            .d(ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // setView reads the tvQuestions, tvInst, tvInstruction and image fields set above.
        setView(formQuestionDbModel);
    }

    /**
     * Builds the answer view for one question and, for MultipleFields, the views of each
     * sub-question loaded from the database. It then assembles the card and appends it to
     * binding.llMain.
     */
    private void setView(final FormQuestionDbModel formQuestionDbModel) {
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(layoutParams1);

        llMultiField.setOrientation(LinearLayout.VERTICAL);
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);
            viewGroup.setLayoutParams(layoutParams);
            // View id is taken from the current time, with any minus sign stripped
            viewGroup.setId(Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", "")));

            FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
            formAnswerDbModel.viewId = String.valueOf(viewGroup.getId());
            formAnswerDbModel.questionData = formQuestionDbModel;
            formAnswerDbModel.questionId = formQuestionDbModel.questionId;
            // viewId is how the answer is later matched to its view, so it must be taken after
            // setId.
            arlDBAnswerList.add(formAnswerDbModel);
            llAnswer.addView(viewGroup);

            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                FormQuestionDbModel formQuestionDbModel2;

                // The handle is checked before each table helper is built, so every helper
                // receives an open database. Here it is reopened readable, and later reopenings
                // are writable.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                MultiFieldContactInfoTable multiFieldContactInfoTableDB = new MultiFieldContactInfoTable(myDataBase);

                // The list holds only the current question's fields. arlDBMultiAnswerList is not
                // cleared and keeps entries from every MultipleFields question, told apart by
                // multiFieldId.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFieldContactInfoTableDB.getAllQuestionAnswerList(
                        appSession.getUserId(), formQuestionDbModel.questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                        strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                // The first pass attaches replacement, autofill and logic data to every
                // sub-question. The second pass builds views, so all data is in place before any
                // sub-question view is created.
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    QuestionTitleReplacementTable questionEditableConditionTable = new QuestionTitleReplacementTable(myDataBase);

                    // addAll appends to whatever the model already holds.
                    arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(questionEditableConditionTable.getFormTitle(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    AutoFillQuestionTable questionAutoFillConditionTable = new AutoFillQuestionTable(myDataBase);

                    arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(questionAutoFillConditionTable.getFormTitle(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId));

                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTableDB = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTableDB.getFormSkipPattern(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTableDB = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTableDB.getValidationCondition(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTableDB = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTableDB.getFormSkipPattern(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId);

                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                for (FormQuestionDbModel arlDBMultiQuestionsData : arlDBMultiQuestionsList) {
                    formQuestionDbModel2 = arlDBMultiQuestionsData;

                    // These locals shadow the fields of the same names, so the parent question's
                    // views set in setValueToScreen stay untouched and are added to llQuestion
                    // below.
                    TextView tvQuestions = new TextView(mContext);
                    TextView tvInstruction = new TextView(mContext);

                    ImageView ivQuestionImage = new ImageView(mContext);
                    ImageView ivInstructionImage = new ImageView(mContext);

                    if (CommonUtils.getDrawable(mContext, formQuestionDbModel2.questionTitle) != null) {
                        ImageSpan imageSpanQuestion = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel2.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpanQuestion, CommonUtils.firstString.length() - 1,
                                    CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(imageSpanQuestion, 0, 1, 0);
                        }

                        tvQuestions.setText(spannableString.toString().trim());
                    } else {
                        tvQuestions.setText(String.valueOf(Html.fromHtml(formQuestionDbModel2.questionTitle)).replaceAll("\n\n", ""));
                    }
                    tvQuestions.setTextColor(androidx.core.content.a.d(mContext, R.color.black));
                    if (formQuestionDbModel2.questionImage != null && formQuestionDbModel2.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                            t.q(mContext)
                                    .l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel2.questionImage))
                                    .d(ivQuestionImage);

                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (formQuestionDbModel2.helptext != null) {
                        // Unlike the main question, no visibility is set here. An empty
                        // instruction just leaves an empty text view.
                        if (formQuestionDbModel2.helptext.instruction != null && formQuestionDbModel2.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(mContext, formQuestionDbModel2.helptext.instruction) != null) {
                                ImageSpan imageSpanInstruction = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel2.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpanInstruction, CommonUtils.firstString.length() - 1,
                                            CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpanInstruction, 0, 1, 0);
                                }
                                tvInstruction.setText(spannableString.toString().trim());
                            } else {
                                tvInstruction.setText(Html.fromHtml(formQuestionDbModel2.helptext.instruction).toString().trim());
                            }
                        }

                        if (formQuestionDbModel2.helptext.instruction_file != null
                                && formQuestionDbModel2.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                                t.q(mContext)
                                        .l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel2.helptext.instruction_file))
                                        .d(ivInstructionImage);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Overwritten for every sub-question, so after the loop it belongs to the last
                    // sub-question, or to the parent when there are none.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel2);
                    final ViewGroup views = getViewOnType.getView(formQuestionDbModel2);
                    views.setLayoutParams(layoutParams1);
                    views.setId(Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", "")));

                    tvQuestions.setTextSize(18);
                    tvQuestions.setLayoutParams(layoutParams1);

                    tvInstruction.setTextSize(18);
                    tvInstruction.setLayoutParams(layoutParams1);

                    viewGroup.setLayoutParams(layoutParams1);

                    // Each sub-question is stacked as title, title image, instruction, instruction
                    // image, then its input view.
                    llMultiField.addView(tvQuestions);
                    llMultiField.addView(ivQuestionImage);
                    llMultiField.addView(tvInstruction);
                    llMultiField.addView(ivInstructionImage);
                    llMultiField.addView(views);

                    FormAnswerDbModel formAnswerDbModel1 = new FormAnswerDbModel();
                    formAnswerDbModel1.viewId = String.valueOf(views.getId());
                    formAnswerDbModel1.questionData = formQuestionDbModel2;
                    // multiFieldId links the sub-answer to its parent question; questionId is not
                    // set on these entries.
                    formAnswerDbModel1.multiFieldId = formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel1);
                }
            }

            //Add LinearLayout to Main Layout
            LinearLayout llQuestion = new LinearLayout(mContext);
            llQuestion.setLayoutParams(layoutParams);
            // A label question gets the bisque background, matched case-insensitively.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
                llQuestion.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                llQuestion.setBackground(androidx.core.content.a.f(mContext, R.drawable.bg_white_grey_stroke));
            }
            llQuestion.setOrientation(LinearLayout.VERTICAL);
            // The card id is the parsed questionId, so questionId must be a decimal int string. A
            // NumberFormatException is not caught by the CustomException handler below.
            llQuestion.setId(Integer.parseInt(formQuestionDbModel.questionId));

            // Card order is title, title image, answer input, sub-question block, and instruction
            // views last.
            llQuestion.addView(tvQuestions);
            llQuestion.addView(ivQuestionImage);
            llQuestion.addView(llAnswer);


            LinearLayout.LayoutParams layoutParamsMultiField = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins replace the 10,15,10,0 set earlier, giving the block no top margin and
            // a bottom margin of 10.
            layoutParamsMultiField.setMargins(10, 0, 10, 10);
            llMultiField.setLayoutParams(layoutParamsMultiField);

            llQuestion.addView(llMultiField);

            llQuestion.addView(tvInst);
            llQuestion.addView(tvInstruction);
            llQuestion.addView(ivInstructionImage);

            // questionIdList records card ids in the order the cards are added to the screen.
            questionIdList.add(llQuestion.getId());
            binding.llMain.addView(llQuestion);
        } catch (CustomException e) {
            CommonUtils.showAlert(mContext, e.toString());
        }
    }
}
