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
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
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

public class DetailScreeningFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private ActivityFormBinding binding;
    private AppSession appSession;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private String strFormId, strStakeHolderId;
    private ImageView ivAddMore, ivSubMore;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private SQLiteDatabase myDataBase;
    private GetViewOnType getViewOnType;

    /**
     * Fills the question header (title, image, help text, add and remove buttons) from one model.
     * A true flag also builds the answer view; false leaves the answer area untouched.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel, boolean keepExistingHouseholdsForNextLoops) {
        binding.tvQuesKey.setVisibility(View.GONE);
        // Only label questions switch to the bisque background.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        }
        if (CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan((CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle)));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // With firstString of length 5 the span covers index 4 to 5, its last character. With
            // an empty firstString it covers index 0 to 1, which needs secondString to be at least
            // one character long.
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            // toString() keeps only the characters, so the span itself does not reach the
            // TextView.
            binding.tvQuestionTitle.setText(spannableString.toString().trim());
        } else {
            // Html.fromHtml turns paragraph tags into blank lines, and removing every "\n\n" keeps
            // the title compact.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        if ((formQuestionDbModel.questionImage != null) && formQuestionDbModel.questionImage.length() > 0) {
            try {
                // The cached handle may have been closed elsewhere, so it is reopened before the
                // image table reads from it.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                // The stored local path is loaded as a file URI into the image view.
                t.q(mContext)
                        .l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage))
                        .d(binding.ivQuestionImage);
            } catch (Exception e) {
                // A failed image lookup or load is only logged, and the rest of the screen is
                // still filled.
                e.printStackTrace();
            }
        }
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan((CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction)));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannableString.toString().trim());
                } else {
                    // Instructions are trimmed instead, so inner blank lines stay.
                    binding.tvInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            if ((formQuestionDbModel.helptext.instruction_file != null) && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                    t.q(mContext)
                            .l("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file))
                            .d(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // Only the exact value "1", ignoring case, shows the add and remove buttons. A null or any
        // other value hides them.
        if ((formQuestionDbModel.multiple_answers != null) && (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1"))) {
            ivAddMore.setVisibility(View.VISIBLE);
            ivSubMore.setVisibility(View.VISIBLE);
        } else {
            ivAddMore.setVisibility(View.GONE);
            ivSubMore.setVisibility(View.GONE);
        }
        if (keepExistingHouseholdsForNextLoops) {
            // Passes false on purpose, so setView replaces the single answer view instead of
            // appending another add-more row.
            setView(formQuestionDbModel, false);
        }

    }

    private void setView(FormQuestionDbModel dbModel, boolean keepExistingHouseholdsForNextLoops) {
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, dbModel);
            viewGroup = getViewOnType.getView(dbModel);
            // True appends a new answer row with a 10px top margin and records it in
            // addMoreResponse. Earlier rows stay in llAnswer for the add-more flow.
            if (keepExistingHouseholdsForNextLoops) {
                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LLParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(LLParams);
                addMoreResponse.add(viewGroup);
            } else {
                // False clears llAnswer, so only the view built here remains.
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            // Only MultipleFields questions get sub-question views. Any other type clears
            // llMultiField.
            if (dbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                MultiFieldDetailScreeningTable multiFieldDetailScreeningTable = new MultiFieldDetailScreeningTable(mContext);
                // Each call reloads the sub-questions for the current user, project, activity,
                // subject, form, language and stakeholder, replacing those from any earlier call.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFieldDetailScreeningTable.getAllQuestionAnswerList(appSession.getUserId(), dbModel.questionId,
                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                    // The handle is fetched again if it is closed, so each table below wraps an
                    // open database. The check repeats before every table because the handle may
                    // be replaced between steps.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));
                    // Each sub-question gets a fresh LogicModel built from form skip, validation
                    // and field skip rows for its questionId.
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                // A new list is created on every call, so the answer list matches the
                // sub-questions just rendered. Any earlier list object is no longer referenced
                // here.
                arlDBMultiAnswerList = new ArrayList<>();
                int val = 0;
                for (FormQuestionDbModel model : arlDBMultiQuestionsList) {
                    val++;
                    TextView dynamicText = new TextView(mContext);
                    TextView dynamicHelpText = new TextView(mContext);
                    ImageView questionImage = new ImageView(mContext);
                    ImageView instructionFiile = new ImageView(mContext);
                    if (CommonUtils.getDrawable(this, model.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan((CommonUtils.getDrawable(this, model.questionTitle)));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        }
                        dynamicText.setText(spannableString.toString().trim());
                    } else {
                        dynamicText.setText(String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", ""));
                    }
                    dynamicText.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    if ((model.questionImage != null) && model.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            t.q(mContext)
                                    .l("file://" + allDownloadedImageTable.getLocalImage(model.questionImage))
                                    .d(questionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (model.helptext != null) {
                        if (model.helptext.instruction != null && model.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(this, model.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan((CommonUtils.getDrawable(this, model.helptext.instruction)));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                                dynamicHelpText.setText(spannableString.toString().trim());
                            } else {
                                dynamicHelpText.setText(Html.fromHtml(model.helptext.instruction).toString().trim());
                            }
                        }
                        if ((model.helptext.instruction_file != null) && model.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                t.q(mContext)
                                        .l("file://" + allDownloadedImageTable.getLocalImage(model.helptext.instruction_file))
                                        .d(instructionFiile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // These fields are overwritten on each pass, so after the loop they point at
                    // the last sub-question's validator and view.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, model);
                    viewGroup = getViewOnType.getView(model);

                    // val starts at 1 for the first sub-question, so the ids are 1001, 1002, and
                    // so on. The third sub-question gets 1003, and answers are matched back to
                    // views through these ids.
                    viewGroup.setId(1000 + val);
                    dynamicText.setTextSize(15f);
                    LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams.setMargins(0, 15, 0, 0);
                    dynamicText.setLayoutParams(LLParams);
                    dynamicHelpText.setTextSize(15f);
                    // The title and help text share one params object, so a margin change here
                    // moves both.
                    dynamicHelpText.setLayoutParams(LLParams);
                    // Each sub-question adds five children in a fixed order: title, question
                    // image, help text, instruction image, input view.
                    binding.llMultiField.addView(dynamicText);
                    binding.llMultiField.addView(questionImage);
                    binding.llMultiField.addView(dynamicHelpText);
                    binding.llMultiField.addView(instructionFiile);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // The id is stored as text, so 1003 becomes "1003". Removing "-" changes
                    // nothing for these positive ids.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = model;
                    formAnswerDbModel.multiFieldId = dbModel.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel);
                    if (keepExistingHouseholdsForNextLoops) {
                        // skipped only when every stored answer already belongs to this multi-field question
                        boolean isExist = true;
                        // An empty list accepts every sub-answer. A non-empty list accepts one
                        // only if some stored answer has a different multiFieldId, compared
                        // ignoring case.
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel formAnswer : tempDBMultiAnswerList) {
                                if (!formAnswer.multiFieldId.equalsIgnoreCase(dbModel.questionId)) {
                                    isExist = false;
                                }
                            }
                            if (!isExist) {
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

        } catch (CustomException error) {
            // Only CustomException from building the views or validators is shown to the user.
            // Other exceptions leave this method.
            CommonUtils.showAlert(this, error.toString());
        }

    }

}
