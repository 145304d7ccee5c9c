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
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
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

public class AllQuestionWiseFormActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private Activity mContext;
    private ActivityAllQuestionWiseFormBinding binding;
    private String strStakeHolderId, strFormId;
    private AppSession appSession;
    private TextView tvQuestions, tvInstruction, tvInst;

    private ImageView ivQuestionImage,ivInstructionImage;

    //For dynamic views
    private LinearLayout llAnswer, llMultiField;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private List<Integer> questionIdList = new ArrayList<>();
    private SQLiteDatabase myDataBase;

    private ViewGroup viewGroup;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;



    /**
     * Builds one question card and appends it to binding.llMain. The card holds the question text
     * and image, the answer view, any sub-fields of a MultipleFields question, then the
     * instruction views. tvQuestions, ivQuestionImage, tvInst, tvInstruction and
     * ivInstructionImage are added as they are, so they must have no parent when this runs;
     * otherwise addView throws IllegalStateException.
     */
    private void setView(final FormQuestionDbModel questionData) {
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temp.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(temp);

        LinearLayout.LayoutParams temp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temp1.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(temp1);
        llMultiField.setOrientation(LinearLayout.VERTICAL);

        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionData);

            viewGroup = getViewOnType.getView(questionData);
            viewGroup.setLayoutParams(temp);
            // The id is the current time in milliseconds cast to int, which keeps the low 32 bits
            // and can be negative. Removing the minus sign makes the digits parse back to a
            // positive int, so -123456789 becomes 123456789.
            viewGroup.setId(Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", "")));

            FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
            // The answer row stores the view id as text so the input view for this question can be
            // found again later.
            formAnswerDbModel.viewId = String.valueOf(viewGroup.getId());
            formAnswerDbModel.questionData = questionData;
            formAnswerDbModel.questionId = questionData.questionId;
            arlDBAnswerList.add(formAnswerDbModel);
            llAnswer.addView(viewGroup);
            // A MultipleFields question loads its sub-questions and renders each one inside
            // llMultiField, below the main answer view.
            if (questionData.questionType.equalsIgnoreCase("MultipleFields")) {
                // The database handle may have been closed elsewhere, so it is reopened before
                // every table access.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable =
                        new MultiFieldFormActivityQuestionsTable(myDataBase);
                // The sub-question list is cleared, so it only holds this question's rows.
                // arlDBMultiAnswerList is not cleared, so it grows with every MultipleFields
                // question rendered.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                arlDBMultiQuestionsList.addAll(multiFieldFormActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(),
                        questionData.questionId, appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    // addAll appends to whatever replacement and autofill data the loaded model
                    // already holds.
                    arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                    // Each sub-question gets its own LogicModel, built from the form skip pattern,
                    // validation condition and field skip pattern tables.
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                for (FormQuestionDbModel formQuestionDbModelTemp : arlDBMultiQuestionsList) {
                    TextView tvMultiQuestion = new TextView(mContext);
                    TextView tvMultiInstruction = new TextView(mContext);
                    ImageView ivMultiQuestionImage = new ImageView(mContext);
                    ImageView ivMultiInstructionImage = new ImageView(mContext);

                    if (CommonUtils.getDrawable(mContext, formQuestionDbModelTemp.questionTitle) != null) {
                        // Here replacing patterns then setting span each pattern with image
                        ImageSpan image = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModelTemp.questionTitle));
                        // The text is rebuilt from CommonUtils.firstString and
                        // CommonUtils.secondString as they stand after the getDrawable call above.
                        // The span covers the last character of firstString, or index 0 when
                        // firstString is empty.
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(image, 0,  1, 0);
                        }
                        tvMultiQuestion.setText(spannableString.toString().trim());
                    } else {
                        // Html.fromHtml turns paragraph breaks into double newlines; these are
                        // removed so the title shows without blank lines.
                        String qTitle = String.valueOf(Html.fromHtml(formQuestionDbModelTemp.questionTitle)).replaceAll("\n\n", "");
                        tvMultiQuestion.setText(qTitle);
                    }
                    tvMultiQuestion.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    // A failed image lookup or load is only printed, leaving the ImageView empty
                    // while the rest of the sub-question still renders.
                    if (formQuestionDbModelTemp.questionImage!=null && formQuestionDbModelTemp.questionImage.length()>0) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                            t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModelTemp.questionImage)).d(ivMultiQuestionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Instruction text is set only when helptext and its instruction are non-null
                    // and non-empty. The instruction file is checked separately, so an image can
                    // show without text.
                    if (formQuestionDbModelTemp.helptext != null) {
                        if (formQuestionDbModelTemp.helptext.instruction != null) {
                            if (formQuestionDbModelTemp.helptext.instruction.length() > 0) {
                                String str;
                                if (CommonUtils.getDrawable(mContext, formQuestionDbModelTemp.helptext.instruction)!=null){
                                    // Here replacing patterns then setting span each pattern with image
                                    ImageSpan image = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModelTemp.helptext.instruction));
                                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                    if (CommonUtils.firstString.length()>0) {
                                        spannableString.setSpan(image, CommonUtils.firstString.length()-1, CommonUtils.firstString.length(), 0);
                                    } else {
                                        spannableString.setSpan(image, 0,  1, 0);
                                    }
                                    str = spannableString.toString().trim();
                                    tvMultiInstruction.setText(str);
                                }else{
                                    str = Html.fromHtml(formQuestionDbModelTemp.helptext.instruction).toString().trim();
                                    tvMultiInstruction.setText(str);
                                }

                            }
                        }
                        if (formQuestionDbModelTemp.helptext.instruction_file!=null && formQuestionDbModelTemp.helptext.instruction_file.length()>0) {
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                                t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModelTemp.helptext.instruction_file)).d(ivMultiInstructionImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // validationOfAllView is reassigned for each sub-question, so after the loop
                    // it refers to the last one.
                    validationOfAllView =
                            new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModelTemp);
                    ViewGroup nestedLayout = getViewOnType.getView(formQuestionDbModelTemp);
                    nestedLayout.setLayoutParams(temp1);
                    nestedLayout.setId(Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", "")));

                    tvMultiQuestion.setTextSize(18);
                    tvMultiQuestion.setLayoutParams(temp1);
                    tvMultiInstruction.setTextSize(18);
                    tvMultiInstruction.setLayoutParams(temp1);
                    viewGroup.setLayoutParams(temp1);

                    // The add order fixes the on-screen order: title, title image, instruction,
                    // instruction image, then the input view.
                    llMultiField.addView(tvMultiQuestion);
                    llMultiField.addView(ivMultiQuestionImage);
                    llMultiField.addView(tvMultiInstruction);
                    llMultiField.addView(ivMultiInstructionImage);
                    llMultiField.addView(nestedLayout);

                    FormAnswerDbModel formAnswerDbModel1 = new FormAnswerDbModel();
                    formAnswerDbModel1.viewId = String.valueOf(nestedLayout.getId());
                    formAnswerDbModel1.questionData = formQuestionDbModelTemp;
                    // multiFieldId ties each sub-answer to its parent question. Sub-answers go to
                    // arlDBMultiAnswerList, never to arlDBAnswerList.
                    formAnswerDbModel1.multiFieldId = questionData.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel1);
                }
            }

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(temp);

            // Label questions take no input and get a different background from answerable
            // questions.
            if (questionData.questionType.equalsIgnoreCase("label")) {
                linearLayout.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                linearLayout.setBackground(androidx.core.content.a.f(mContext, R.drawable.bg_white_grey_stroke));
            }
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The card id is the question id parsed as an int. A non-numeric questionId throws
            // NumberFormatException, which the CustomException handler below does not catch.
            linearLayout.setId(Integer.parseInt(questionData.questionId));

            linearLayout.addView(tvQuestions);
            linearLayout.addView(ivQuestionImage);

            linearLayout.addView(llAnswer);

            // Inside the card, llMultiField drops its top margin and gains a bottom margin of 10.
            LinearLayout.LayoutParams temp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            temp2.setMargins(10, 0, 10, 10);
            llMultiField.setLayoutParams(temp2);

            linearLayout.addView(llMultiField);
            linearLayout.addView(tvInst);
            linearLayout.addView(tvInstruction);
            linearLayout.addView(ivInstructionImage);
            // questionIdList keeps the card ids in the order the cards were added to llMain.
            questionIdList.add(linearLayout.getId());
            binding.llMain.addView(linearLayout);

        } catch (CustomException e) {
            // Only CustomException is caught and shown as an alert; any other exception leaves
            // this method.
            CommonUtils.showAlert(mContext, e.toString());
        }
    }
}
