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
import org.bralaza.database.PotentialTwoMultifieldAnswerTable;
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
 * Screen for answering one form question at a time. Besides clicks it handles location results and
 * logout-timer callbacks.
 */
public class PotentialTwoFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private AppSession appSession;
    private ActivityFollowUpBinding binding;
    private SQLiteDatabase myDatabase;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private String strFormId, strStakeHolderId;

    /**
     * Fills the question header: title, image, instructions and the add/remove buttons. When
     * considerVisibleBlock is false the answer views are left as they are.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel, boolean considerVisibleBlock) {
        binding.tvQuesKey.setVisibility(View.GONE);

        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        }
        // Used when CommonUtils.getDrawable finds a drawable for the title. The shown text is then
        // built from CommonUtils.firstString and secondString, not from the raw title.
        if (CommonUtils.getDrawable(PotentialTwoFormActivity.this, formQuestionDbModel.questionTitle) != null) {
            ImageSpan img = new ImageSpan(CommonUtils.getDrawable(PotentialTwoFormActivity.this, formQuestionDbModel.questionTitle));
            SpannableString espanText = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

            // The image span covers the last character of firstString. With an empty firstString
            // it covers the first character of the combined text instead.
            if (CommonUtils.firstString.length() > 0) {
                espanText.setSpan(img, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                espanText.setSpan(img, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(espanText.toString().trim());
        } else {
            // Html.fromHtml strips markup, and doubled line breaks are removed. For example
            // "a\n\nb" becomes "ab".
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {
                // The shared database may have been closed elsewhere, so it is reopened before
                // every table lookup in this class.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                // The stored local path is turned into a file URI for the image loader. If the
                // lookup or load fails, it is only logged and the question shows without an image.
                String localImage = "file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage);
                t.q(mContext).l(localImage).d(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When helptext is null, the instruction views keep whatever visibility the previous
        // question left them with.
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(PotentialTwoFormActivity.this, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan img = new ImageSpan(CommonUtils.getDrawable(PotentialTwoFormActivity.this, formQuestionDbModel.helptext.instruction));
                    SpannableString espanText = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                    if (CommonUtils.firstString.length() > 0) {
                        espanText.setSpan(img, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        espanText.setSpan(img, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(espanText.toString().trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // tvInst is shared with the text instruction above. This branch runs last, so it
            // decides tvInst's final visibility: with no instruction file it is hidden even if
            // instruction text was shown.
            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    String localImage = "file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file);
                    t.q(mContext).l(localImage).d(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the value "1" enables adding and removing extra answer blocks.
        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (considerVisibleBlock) {
            setView(formQuestionDbModel, false);
        }
    }

    /**
     * Builds the input view for a question. With isAddMore, another copy is appended below the
     * existing ones and kept in addMoreResponse. Otherwise the answer area is cleared first, so
     * only one view remains.
     */
    private void setView(FormQuestionDbModel formQuestionDbModel, boolean isAddMore) {
        try {
            // The validationOfAllView and viewGroup fields are overwritten on every call. For
            // multi-field questions they end up pointing at the last sub-question built.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);
            if (isAddMore) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10px top margin separates repeated answer blocks.
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);

            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) { //If question type is multiple fields, show all questions of this field.

                // The sub-question area is rebuilt from scratch on every call, including add-more
                // calls.
                binding.llMultiField.removeAllViews();

                int i = 0;
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PotentialTwoMultifieldAnswerTable mMultifieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDatabase);

                // The sub-question list is reloaded for the current user, project, activity,
                // subject, form, language and stakeholder.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }

                arlDBMultiQuestionsList.addAll(mMultifieldAnswerTable.
                        getAllQuestionAnswerList(appSession.getUserId(),
                                formQuestionDbModel.questionId, appSession.getProjectId(),
                                appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                appSession.getUserLanguageId(), strStakeHolderId));

                if (arlDBMultiQuestionsList.size() > 0) {

                    // Each sub-question gets its title replacements, autofill settings and logic
                    // (form skip, validation, field skip) attached before its view is built,
                    // because getView receives the fully loaded model.
                    for (int j = 0; j < arlDBMultiQuestionsList.size(); j++) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBMultiQuestionsList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId));

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBMultiQuestionsList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId));

                        LogicModel logicModels = new LogicModel();
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable mFormSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModels.form_skip_pattern = mFormSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ValidationConditionTable mValidationConditionTable = new ValidationConditionTable(myDatabase);
                        logicModels.validation_conditions = mValidationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FieldSkipPatternTable mFieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModels.field_skip_pattern = mFieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId);

                        arlDBMultiQuestionsList.get(j).logic = logicModels;
                    }
                }

                // i counts sub-questions from 1 and is used to give each input view a predictable
                // id.
                for (FormQuestionDbModel Question : arlDBMultiQuestionsList) {

                    i++;

                    TextView textView = new TextView(mContext);
                    TextView textViewHelpText = new TextView(mContext);
                    ImageView imageView = new ImageView(mContext);
                    ImageView imageViewHelpText = new ImageView(mContext);

                    if (CommonUtils.getDrawable(PotentialTwoFormActivity.this, Question.questionTitle) != null) {
                        ImageSpan img = new ImageSpan(CommonUtils.getDrawable(PotentialTwoFormActivity.this, Question.questionTitle));
                        SpannableString espanText = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            espanText.setSpan(img, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            espanText.setSpan(img, 0, 1, 0);
                        }
                        textView.setText(espanText.toString().trim());
                    } else {
                        textView.setText(String.valueOf(Html.fromHtml(Question.questionTitle)).replaceAll("\n\n", ""));
                    }
                    textView.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    if (Question.questionImage != null && Question.questionImage.length() > 0) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            String localImage = "file://" + allDownloadedImageTable.getLocalImage(Question.questionImage);
                            t.q(mContext).l(localImage).d(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (Question.helptext != null) {

                        if (Question.helptext.instruction != null && Question.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(PotentialTwoFormActivity.this, Question.helptext.instruction) != null) {
                                ImageSpan img = new ImageSpan(CommonUtils.getDrawable(PotentialTwoFormActivity.this, Question.helptext.instruction));
                                SpannableString espanText = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                                if (CommonUtils.firstString.length() > 0) {
                                    espanText.setSpan(img, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

                                } else {
                                    espanText.setSpan(img, 0, 1, 0);
                                }
                                textViewHelpText.setText(espanText.toString().trim());
                            } else {
                                textViewHelpText.setText(Html.fromHtml(Question.helptext.instruction).toString().trim());
                            }
                        }

                        if (Question.helptext.instruction_file != null && Question.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                String localImage = "file://" + allDownloadedImageTable.getLocalImage(Question.helptext.instruction_file);
                                t.q(mContext).l(localImage).d(imageViewHelpText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A sub-question view is built from the model, so every sub-question gets its
                    // own input view.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, Question);
                    viewGroup = getViewOnType.getView(Question);
                    // Ids are 1001, 1002, ... in list order. They start again at 1001 on every
                    // call, so repeated blocks reuse the same ids.
                    viewGroup.setId(i + 1000);

                    textView.setTextSize(15);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    textViewHelpText.setTextSize(15);
                    // The title and the help text share one layout params object with a 15px top
                    // margin.
                    textViewHelpText.setLayoutParams(layoutParams);

                    // The order of adding fixes the on-screen layout: title, title image, help
                    // text, help image, then the input.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(imageView);
                    binding.llMultiField.addView(textViewHelpText);
                    binding.llMultiField.addView(imageViewHelpText);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel multiAnswerModel = new FormAnswerDbModel();
                    // The view id is stored as text with any minus sign dropped. Id 1001 gives
                    // "1001".
                    multiAnswerModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    multiAnswerModel.questionData = Question;
                    multiAnswerModel.multiFieldId = formQuestionDbModel.questionId;
                    // Entries are appended on every call and never cleared here, so repeated calls
                    // add one entry per sub-question each time.
                    arlDBMultiAnswerList.add(multiAnswerModel);

                    // Only add-more rounds record the new sub-question in tempDBMultiAnswerList.
                    if (isAddMore) {

                        if (tempDBMultiAnswerList.size() > 0) {

                            // Added only when some stored answer belongs to another multi-field question.
                            boolean isContain = true;
                            for (FormAnswerDbModel model : tempDBMultiAnswerList) {
                                if (!model.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    isContain = false;
                                }
                            }
                            if (!isContain) {
                                tempDBMultiAnswerList.add(multiAnswerModel);
                            }
                        } else {
                            // With an empty list, the first entry is always added.
                            tempDBMultiAnswerList.add(multiAnswerModel);
                        }
                    }
                }

            } else { // If question type is not multifield.
                // Other question types show no sub-questions, so leftovers from an earlier
                // multi-field question are removed.
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // A CustomException from building views is shown to the user as an alert. Any other
            // exception is not caught here.
            CommonUtils.showAlert(PotentialTwoFormActivity.this, e.toString());
        }
    }

}
