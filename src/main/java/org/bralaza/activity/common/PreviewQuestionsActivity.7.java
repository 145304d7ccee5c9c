package org.bralaza.activity.common;

import android.app.Activity;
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
import java.util.Iterator;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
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
 * Shows form questions and their multi-field sub-questions as disabled, read-only views.
 */
public class PreviewQuestionsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<FormQuestionDbModel>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<FormAnswerDbModel>();

    private List<View> viewList = new ArrayList<View>();
    private List<View> viewMultiList = new ArrayList<View>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<ViewGroup>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<FormAnswerDbModel>();
    private List<ViewGroup> addMoreResponse = new ArrayList<ViewGroup>();
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private String strFrom;
    private String strFormId;
    private String strStakeHolderId;
    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;
    private ActivityPreviewQuestionsBinding binding;


    /**
     * Renders one question into llAnswer. For "MultipleFields" questions it also loads and renders
     * its sub-questions into llMultiField and records one answer model per sub-question.
     */
    private void setView(final FormQuestionDbModel formQuestionDbModel, final boolean isAddMorebtn) {
        try {
            validationOfAllView = new ValidationOfAllView(
                    mContext,
                    getViewOnType,
                    formQuestionDbModel);

            viewGroup = getViewOnType.getView(formQuestionDbModel);

            // Every child of the rendered question is disabled so the preview cannot be edited,
            // and each is kept in viewList.
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    childAt.setEnabled(false);
                    viewList.add(childAt);
                }
            }


            // In add-more mode the new group is appended below the existing answers and kept in
            // addMoreResponse. Otherwise llAnswer is emptied so only this question's view is
            // shown.
            if (isAddMorebtn) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);

                viewGroup.setLayoutParams(params);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);

            // Any non multi-field question clears the sub-field container, so sub-questions from
            // an earlier multi-field question do not linger.
            if (!formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
            } else {

                int counter = 0;
                binding.llMultiField.removeAllViews();

                // The source table depends on strFrom. Stakeholder forms filter by this activity's
                // project, activity and subject ids. Other forms use the session's ids plus
                // strFormId and strStakeHolderId.
                if(strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")){

                    // The database is reopened if it was closed, before any table is built on it.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                    // The list is emptied first so it holds only the sub-questions of this
                    // question.
                    if (arlDBMultiQuestionsList.size() > 0)
                        arlDBMultiQuestionsList.clear();
                    arlDBMultiQuestionsList.addAll(multiFieldStackHolderQuestionTable.getAllQuestionAnswerList(appSession.getUserId(),
                            formQuestionDbModel.questionId
                            ,
                            strProjectId,
                            strActivityId,
                            strSubjectId,
                            appSession.getUserLanguageId(),
                            false));

                }else {

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDataBase);
                    if (arlDBMultiQuestionsList.size() > 0)
                        arlDBMultiQuestionsList.clear();
                    arlDBMultiQuestionsList.addAll(multiFieldScreenFormQuestionTable.getAllQuestionAnswerList(appSession.getUserId(),
                            formQuestionDbModel.questionId,
                            appSession.getProjectId(),
                            appSession.getActivityId(),
                            appSession.getSubjectId(),
                            strFormId,
                            appSession.getUserLanguageId(),
                            strStakeHolderId
                    ));

                }

                // counter starts at 0 and is incremented first, so the first sub-question counts
                // as 1.
                for (FormQuestionDbModel model : arlDBMultiQuestionsList) {
                    counter = counter + 1;
                    TextView tvQuestion = new TextView(mContext);
                    TextView tvSubTitle = new TextView(mContext);
                    ImageView ivQuestion = new ImageView(mContext);
                    ImageView ivSubTitle = new ImageView(mContext);
                    String questionTitle;

                    // When the title resolves to a drawable, the text comes from
                    // CommonUtils.firstString + secondString. The span covers the last character
                    // of firstString, or the first character when firstString is empty. For
                    // example, firstString "Q1 " puts the span on 2..3.
                    if (CommonUtils.getDrawable(this, model.questionTitle) != null) {
                        Drawable dr = CommonUtils.getDrawable(this, model.questionTitle);

                        ImageSpan span = new ImageSpan(dr);
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                        if (CommonUtils.firstString.length() > 0)
                            spannableString.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            spannableString.setSpan(span, 0, 1, 0);

                        questionTitle = spannableString.toString().trim();
                    } else
                        questionTitle = String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", "");

                    tvQuestion.setText(questionTitle);
                    tvQuestion.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    // An image lookup is attempted only for a non-empty path. Any exception is
                    // printed and swallowed, so a missing image does not stop the remaining
                    // sub-questions from rendering.
                    if (model.questionImage != null && model.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            String localImage = allDownloadedImageTable.getLocalImage(model.questionImage);
                            t
                                    .q(mContext)
                                    .l("file://" + localImage)
                                    .d(ivQuestion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Without helptext neither the instruction text nor its image is set, but the
                    // empty views are still added below.
                    if (model.helptext != null) {
                        if (model.helptext.instruction != null && model.helptext.instruction.length() > 0) {
                            String subTitle;

                            if (CommonUtils.getDrawable(this, model.helptext.instruction) != null) {
                                Drawable dr = CommonUtils.getDrawable(this, model.helptext.instruction);

                                ImageSpan span = new ImageSpan(dr);
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0)
                                    spannableString.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    spannableString.setSpan(span, 0, 1, 0);

                                subTitle = spannableString.toString().trim();
                            } else
                                subTitle = Html.fromHtml(model.helptext.instruction).toString().trim();

                            tvSubTitle.setText(subTitle);
                        }

                        if (model.helptext.instruction_file != null && model.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                String localImage = allDownloadedImageTable.getLocalImage(model.helptext.instruction_file);
                                t
                                        .q(mContext)
                                        .l("file://" + localImage)
                                        .d(ivSubTitle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // validationOfAllView is replaced for every sub-question and ends up built for
                    // the last one.
                    validationOfAllView = new ValidationOfAllView(
                            mContext,
                            getViewOnType,
                            model);
                    // This reassigns the viewGroup field, so after the loop it holds the last
                    // sub-question's view, not the top-level question view.
                    viewGroup = getViewOnType.getView(model);
                    viewGroupMultiList.add(viewGroup);

                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View childAt = viewGroup.getChildAt(i);
                            childAt.setEnabled(false);
                            viewMultiList.add(childAt);
                        }
                    }

                    // Sub-question views get ids 1000 + counter, so they are 1001, 1002, … in list
                    // order. The third sub-question gets 1003 and its answer's viewId becomes
                    // "1003".
                    viewGroup.setId(counter + 1000);

                    tvQuestion.setTextSize(15);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 15, 0, 0);
                    tvQuestion.setLayoutParams(params);

                    tvSubTitle.setTextSize(15);
                    // tvSubTitle shares the same params object as tvQuestion, so both get the 15
                    // top margin.
                    tvSubTitle.setLayoutParams(params);

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(params1);

                    // The order is question text, question image, instruction text, instruction
                    // image, then the input view. All five are added even when empty.
                    binding.llMultiField.addView(tvQuestion);
                    binding.llMultiField.addView(ivQuestion);
                    binding.llMultiField.addView(tvSubTitle);
                    binding.llMultiField.addView(ivSubTitle);
                    binding.llMultiField.addView(viewGroup);

                    // One answer model is appended per rendered sub-question. This method never
                    // clears arlDBMultiAnswerList, so repeated calls accumulate entries.
                    FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
                    answerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    answerDbModel.questionData = model;
                    answerDbModel.multiFieldId = formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(answerDbModel);

                    // tempDBMultiAnswerList is only touched in add-more mode. When it is empty,
                    // the answer is always added.
                    if (isAddMorebtn) {
                        if (tempDBMultiAnswerList.size() > 0) {
                            // Skip adding only when every stored answer already belongs to this multi-field question
                            boolean isQuestionAdded = true;
                            for (FormAnswerDbModel model1 : tempDBMultiAnswerList) {
                                if (!model1.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId))
                                    isQuestionAdded = false;
                            }

                            if (!isQuestionAdded)
                                tempDBMultiAnswerList.add(answerDbModel);
                        } else
                            tempDBMultiAnswerList.add(answerDbModel);
                    }
                }
            }
        } catch (CustomException e) {
            // Only CustomException is turned into an alert. Other exceptions leave this method.
            CommonUtils.showAlert(this, e.toString());
        }
    }
}
