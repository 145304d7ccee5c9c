package org.bralaza.activity.household;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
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
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.databinding.ActivityHhRegistrationBinding;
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
 * Renders one household-registration question at a time: title, question image, instruction text
 * and image, and its answer view. For "MultipleFields" questions it also renders each sub-question
 * beneath the main one.
 */
public class HHRegistrationFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityHhRegistrationBinding binding;
    private Context mContext;
    private AppSession appSession;
    private String strProjectId;
    private SQLiteDatabase myDataBase;
    private String strVillageId, strSiteId;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private ValidationOfAllView validationOfAllView;

    /**
     * Sub-questions of the current MultipleFields question, reloaded from the database on each
     * setView call.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * setView adds to this list and never clears it, so entries from earlier builds stay in it.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Answer views appended in add-more mode, in the order they were added.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();


    /**
     * Fills the header part of the screen for one question. When isAddMore is true it also
     * rebuilds the answer area, but it passes false so the old answer views are replaced.
     */
    private void setValueToScreen(final FormQuestionDbModel formQuestionDbModel, boolean isAddMore) {

        binding.tvQuesKey.setVisibility(View.GONE);

        // SET BACKGROUND COLOUR ---> BISQUE AND WHITE
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // SET TEXT WITH DRAWABLE IMAGES
        if (formQuestionDbModel.questionId.equalsIgnoreCase("3065")) {
            // Html.fromHtml ends paragraphs with "\n\n". Removing those pairs keeps the title from
            // ending in blank lines.
            String question = String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", "");
            Spannable spanText = new SpannableString(question);
            // Words are split on single spaces, so the match needs the exact token "mother?" in
            // any case. "mother" without the "?" or with other punctuation is not styled.
            String[] words = question.split(" ");
            for (int i = 0; i < words.length; i++) {
                if (words[i].equalsIgnoreCase("mother?")) {
                    String[] parts = words[i].split("\\?");
                    String word1 = parts[0];
                    // The span covers the first occurrence of the word in the title. For "Is she
                    // your mother?" that is characters [12,18), which colours and bolds "mother"
                    // without the "?".
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), question.indexOf(word1), question.indexOf(word1) + word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), question.indexOf(word1), question.indexOf(word1) + word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            binding.tvQuestionTitle.setText(spanText);
        } else {
            // Reads CommonUtils.firstString and secondString right after getDrawable returns, so
            // these lines depend on that call and must stay in this order.
            if (CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle) != null) {
                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle));
                SpannableString spanString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                // With an empty firstString the span goes on the first character. This relies on
                // the combined text having at least one character.
                if (CommonUtils.firstString.length() > 0) {
                    spanString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                binding.tvQuestionTitle.setText(spanString.toString().trim());
            } else {
                binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
            }
        }
        // Images load only for a non-empty name. Lookup or load failures are logged and the image
        // view is left unchanged.
        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {
                // GET QUESTION DOWNLOADED IMAGE BY SPECIFIC IMAGE NAME -FROM DB [ALL Downloaded Images]
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                String localImage = new AllDownloadedImageTable(mContext, myDataBase).getLocalImage(formQuestionDbModel.questionImage);
                t.q(mContext).l("file://" + localImage).d(binding.ivQuestionImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // INSTRUCTION TEXT DISPLAY ON SCREEN
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction));
                    SpannableString spanString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spanString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    binding.tvInstruction.setText(spanString.toString().trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    // GET DOWNLOADED IMAGE BY SPECIFIC IMAGE NAME
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String localImage = new AllDownloadedImageTable(mContext, myDataBase).getLocalImage(formQuestionDbModel.helptext.instruction_file);
                    t.q(mContext).l("file://" + localImage).d(binding.ivInstructionImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }


        //        for add more and less
        if (formQuestionDbModel.multiple_answers != null && formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (isAddMore) {
            setView(formQuestionDbModel, false);
        }
    }

    /**
     * Builds the answer view for a question. isAddMore appends another answer view instead of
     * replacing the existing one.
     */
    private void setView(FormQuestionDbModel formQuestionDbModel, boolean isAddMore) {
        // Numbers the sub-questions from 1. It is reset on each call, so the same ids come back
        // after every rebuild.
        int count = 0;
        try {

            // This field is reassigned for every sub-question below, so after the loop it holds
            // the validator of the last one built.
            validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, formQuestionDbModel);

            viewGroup = getViewOnType.getView(formQuestionDbModel);

            // Appended views get a 10 top margin and are tracked in addMoreResponse. Otherwise the
            // answer area is cleared first, so only one answer view remains.
            if (isAddMore) {
                LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                valueLp.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(valueLp);
                addMoreResponse.add(viewGroup);
            } else
                binding.llAnswer.removeAllViews();

            binding.llAnswer.addView(viewGroup);

            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                binding.llMultiField.removeAllViews();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                MultifieldHhRegistionTable table = new MultifieldHhRegistionTable(myDataBase);
                // Cleared before addAll so that repeated calls do not stack duplicate
                // sub-questions.
                if (arlDBMultiQuestionsList.size() > 0) arlDBMultiQuestionsList.clear();
                arlDBMultiQuestionsList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId, strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true));

                // LOGIC ADD IN QUESTIONS
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable FieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    String skip_logic = FieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBMultiQuestionsList.get(i).formId, arlDBMultiQuestionsList.get(i).questionId);

                    LogicModel logicModel = new LogicModel();
                    logicModel.field_skip_pattern = skip_logic;
                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                // A new list on every build, holding only the sub-questions rendered this time.
                arlDBMultiAnswerList = new ArrayList<>();


                for (FormQuestionDbModel item : arlDBMultiQuestionsList) {

                    count += 1;

                    TextView textView = new TextView(mContext);
                    TextView tvHelp = new TextView(mContext);
                    ImageView imageView = new ImageView(mContext);
                    ImageView imageViewInst = new ImageView(mContext);


                    String question;
                    if (CommonUtils.getDrawable(this, item.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, item.questionTitle));
                        SpannableString spanString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spanString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spanString.setSpan(imageSpan, 0, 1, 0);
                        }
                        question = spanString.toString().trim();
                    } else {
                        question = String.valueOf(Html.fromHtml(item.questionTitle)).replaceAll("\n\n", "");
                    }
                    textView.setText(question);
                    textView.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    if (item.questionImage != null && item.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            // GET DOWNLOADED IMAGE BY SPECIFIC IMAGE NAME -FROM DB [ALL Downloaded Images]
                            String localImage = new AllDownloadedImageTable(mContext, myDataBase).getLocalImage(item.questionImage);
                            t.q(mContext).l("file://" + localImage).d(imageView);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (item.helptext != null) {
                        if (item.helptext.instruction != null && item.helptext.instruction.length() > 0) {
                            String instruction;
                            if (CommonUtils.getDrawable(this, item.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, item.helptext.instruction));
                                SpannableString spanString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spanString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spanString.setSpan(imageSpan, 0, 1, 0);
                                }
                                instruction = spanString.toString().trim();
                            } else {
                                instruction = Html.fromHtml(item.helptext.instruction).toString().trim();
                            }
                            tvHelp.setText(instruction);
                        }

                        if (item.helptext.instruction_file != null && item.helptext.instruction_file.length() > 0) {
                            try {
                                // GET DOWNLOADED IMAGE BY SPECIFIC IMAGE NAME
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                String localImage = new AllDownloadedImageTable(mContext, myDataBase).getLocalImage(item.helptext.instruction_file);
                                t.q(mContext).l("file://" + localImage).d(imageViewInst);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }


                    validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, item);
                    viewGroup = getViewOnType.getView(item);
                    // Ids run 1001, 1002 and so on in sub-question order. They are unique within
                    // llMultiField only because it is cleared above.
                    viewGroup.setId(count + 1000);
                    textView.setTextSize(15);
                    // textView and tvHelp share this params object, with a 15 top margin each.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    tvHelp.setTextSize(15);
                    tvHelp.setLayoutParams(layoutParams);

                    //Add to ViewGroup
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A separate params object keeps the 30 bottom margin of the answer view from
                    // also applying to the two text views.
                    layoutParams.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(layoutParams);

                    // Display order per sub-question: title, question image, help text,
                    // instruction image, answer view.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(imageView);
                    binding.llMultiField.addView(tvHelp);

                    binding.llMultiField.addView(imageViewInst);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel data = new FormAnswerDbModel();
                    // The id string, such as "1001". Removing "-" matters only for a negative id.
                    data.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    data.questionData = item;
                    data.multiFieldId = formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(data);

                    if (isAddMore) {
                        // skipped only when every stored answer already belongs to this multi field
                        boolean isAdded = true;
                        // This check runs per sub-question against a list that grows inside the
                        // loop. Starting empty, the first sub-question of a field is added and the
                        // rest are skipped. Once an entry of another field is present, every
                        // sub-question is added.
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel tempData : tempDBMultiAnswerList) {
                                // Assumes every stored entry has a non-null multiFieldId. The ids
                                // are compared ignoring case.
                                if (!tempData.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    isAdded = false;
                                }
                            }
                            if (!isAdded)
                                tempDBMultiAnswerList.add(data);
                        } else {
                            tempDBMultiAnswerList.add(data);
                        }
                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            // Only CustomException is caught and shown as an alert. Any other exception leaves the
            // method.
            CommonUtils.showAlert(this, "" + e.toString());
        }
    }



}
