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
import org.bralaza.database.MultiFieldTrackingQuestionAnswerTable;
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
 * Previews tracking questions on screen: fills the question header, help text and images,
 * and builds the views for multi-field questions.
 */
public class PreviewQuestionTrackingActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private ActivityPreviewQuestionsBinding binding;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private SQLiteDatabase myDatabase;
    private String strSubjectId, strStakeHolderId;
    private String strProjectId, strActivityId, strFormId;
    private String currentQuestionId;
    private AppSession appSession;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();


    /**
     * Fills the question header from questionDB: background, title, image, help text and add or
     * remove controls. Answer views are built only when isAddMore is true.
     */
    private void setValueToScreen(FormQuestionDbModel questionDB, boolean isAddMore) {
        binding.tvQuesKey.setVisibility(View.GONE);
        // Questions of type "label" get the bisque background. Every other type gets the white
        // one.
        if (questionDB.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }
        // A non-null drawable means the title is shown as an image span. Otherwise the title is
        // parsed as HTML.
        if (CommonUtils.getDrawable(this, questionDB.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, questionDB.questionTitle));
            SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // The image span covers only the last character of firstString, replacing it with the
            // drawable. For example, a 5-character firstString gets the span over index 4 to 5.
            spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            binding.tvQuestionTitle.setText(spannable);
        } else {
            Spanned fromHtml = Html.fromHtml(questionDB.questionTitle);
            // Removes every double newline left by the HTML conversion. For example, "A\n\nB"
            // becomes "AB" and "\n\n\n" becomes "\n".
            binding.tvQuestionTitle.setText(String.valueOf(fromHtml).replaceAll("\n\n", ""));
        }
        // The database is reopened here only when a question image name is present and the
        // connection is closed.
        if (questionDB.questionImage != null && questionDB.questionImage.length() > 0 && !myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
        t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(questionDB.questionImage)).d(binding.ivQuestionImage);

        currentQuestionId = questionDB.questionId;

        // When helptext is null, the instruction views keep whatever visibility they already had.
        if (questionDB.helptext != null) {
            if (questionDB.helptext.instruction != null && questionDB.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(this, questionDB.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, questionDB.helptext.instruction));
                    SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    binding.tvInstruction.setText(spannable);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(questionDB.helptext.instruction));
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            if (questionDB.helptext.instruction_file != null && questionDB.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable instructionImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                t.q(mContext).l("file://" + instructionImageTable.getLocalImage(questionDB.helptext.instruction_file)).d(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the exact value "1", ignoring case, shows the add and remove controls. Any other
        // value hides them.
        if (questionDB.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (isAddMore) {
            setView(questionDB, false);
        }
    }

    /**
     * Builds the read-only answer view for questionDB and, for "MultipleFields" questions, one
     * block per stored sub-question. isSetFromDB appends the view as an extra response instead of
     * replacing the current one.
     */
    private void setView(FormQuestionDbModel questionDB, boolean isSetFromDB) {
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionDB);
            viewGroup = getViewOnType.getView(questionDB);


            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);

                    // Answer controls are disabled so the preview cannot be edited.
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }
            // Stored responses are stacked with a 10 px top margin and tracked in addMoreResponse.
            // A fresh view first clears llAnswer, so only one answer group is shown.
            if (isSetFromDB) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);

            if (questionDB.questionType.equalsIgnoreCase("MultipleFields")) {
                // Sub-question views are rebuilt from scratch on every call, so earlier blocks do
                // not pile up.
                binding.llMultiField.removeAllViews();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MultiFieldTrackingQuestionAnswerTable db = new MultiFieldTrackingQuestionAnswerTable(myDatabase);

                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }

                // Sub-questions are matched by user, parent question, project, activity, subject,
                // form, language and stakeholder. All of them must fit for a row to be listed.
                arlDBMultiQuestionsList.addAll(db.getAllQuestionAnswerList(appSession.getUserId(), questionDB.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId));

                int i = 0;
                for (FormQuestionDbModel multiQuestionDB : arlDBMultiQuestionsList
                ) {
                    i = i + 1;
                    TextView tvMultiTitle = new TextView(mContext);
                    TextView tvMultiInst = new TextView(mContext);
                    ImageView multiQuestionImage = new ImageView(mContext);
                    ImageView multiQuestionInst = new ImageView(mContext);

                    String strTitle;
                    String strInst;
                    if (CommonUtils.getDrawable(this, multiQuestionDB.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, multiQuestionDB.questionTitle));
                        SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        // An empty firstString would give a start of -1, so the span is placed on
                        // the first character of secondString instead.
                        if (CommonUtils.firstString.length() > 0) {
                            spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannable.setSpan(imageSpan, 0, 1, 0);
                        }

                        // toString() keeps only the characters, not the ImageSpan, so the title
                        // view gets plain text and no image.
                        strTitle = spannable.toString().trim();
                    } else {
                        Spanned fromHtml = Html.fromHtml(multiQuestionDB.questionTitle);
                        strTitle = String.valueOf(fromHtml).replaceAll("\n\n", "");
                    }
                    tvMultiTitle.setText(strTitle);

                    if (multiQuestionDB.questionImage != null && multiQuestionDB.questionImage.length() > 0) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(multiQuestionDB.questionImage)).d(multiQuestionImage);
                    }

                    if (multiQuestionDB.helptext != null) {
                        if (multiQuestionDB.helptext.instruction != null && multiQuestionDB.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(this, multiQuestionDB.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, multiQuestionDB.helptext.instruction));
                                SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannable.setSpan(imageSpan, 0, 1, 0);
                                }
                                // As with the title, only the plain characters reach tvMultiInst;
                                // the drawable span is dropped.
                                strInst = spannable.toString().trim();
                            } else {
                                Spanned fromHtml = Html.fromHtml(multiQuestionDB.helptext.instruction);
                                strInst = fromHtml.toString().trim();
                            }
                            tvMultiInst.setText(strInst);
                        }

                        if (multiQuestionDB.helptext.instruction_file != null && multiQuestionDB.helptext.instruction_file.length() > 0) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(multiQuestionDB.helptext.instruction_file)).d(multiQuestionInst);
                        }
                    }

                    // Reassigned for each sub-question, so after the loop it refers to the last
                    // one.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiQuestionDB);
                    viewGroup = getViewOnType.getView(multiQuestionDB);

                    viewGroupMultiList.add(viewGroup);

                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            View view = viewGroup.getChildAt(j);

                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }

                    // Ids start at 1001 because i is incremented before use. The third
                    // sub-question of this call gets 1003.
                    viewGroup.setId(1000 + i);

                    tvMultiTitle.setTextSize(15.0f);

                    // One params object is shared by the title and the instruction views. Both get
                    // a 15 px top margin.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0, 15, 0, 0);
                    tvMultiTitle.setLayoutParams(layoutParams1);

                    tvMultiInst.setTextSize(15.0f);
                    tvMultiInst.setLayoutParams(layoutParams1);

                    // The 30 px bottom margin separates one sub-question block from the next.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(layoutParams2);

                    // Each block is added in this order: title, question image, instruction text,
                    // instruction image, input group.
                    binding.llMultiField.addView(tvMultiTitle);
                    binding.llMultiField.addView(multiQuestionImage);
                    binding.llMultiField.addView(tvMultiInst);
                    binding.llMultiField.addView(multiQuestionInst);
                    binding.llMultiField.addView(viewGroup);

                    // Links the sub-question's view id to its question and to the parent
                    // multi-field question through multiFieldId.
                    FormAnswerDbModel answerDB = new FormAnswerDbModel();
                    // The view id is stored as text, for example "1003". The replace only changes
                    // a negative id.
                    answerDB.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    answerDB.questionData = multiQuestionDB;
                    answerDB.multiFieldId = questionDB.questionId;
                    arlDBMultiAnswerList.add(answerDB);

                    if (isSetFromDB) {
                        // Added unless every stored answer already belongs to this multi-field question
                        boolean isSame = true;
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel answerModel : tempDBMultiAnswerList
                            ) {
                                if (!answerModel.multiFieldId.equalsIgnoreCase(questionDB.questionId)) {
                                    isSame = false;
                                }
                            }

                            if (!isSame) {
                                tempDBMultiAnswerList.add(answerDB);
                            }
                        } else {
                            tempDBMultiAnswerList.add(answerDB);
                        }

                    }

                }

            } else {
                // Non multi-field questions clear any sub-question blocks left from an earlier
                // question.
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // A CustomException from building a view stops the remaining views from being built.
            // The message is then shown as an alert.
            CommonUtils.showAlert(PreviewQuestionTrackingActivity.this, e.toString());
        }
    }

}
