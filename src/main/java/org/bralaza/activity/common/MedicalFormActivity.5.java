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

import d.j.a.e_2;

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
import org.bralaza.database.MultiFieldMedicalReportFormTable;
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

/**
 * Screen for one question of a medical report form. For a "MultipleFields" question it loads the
 * sub-questions from the local database and draws a title, image, instruction and answer view for
 * each one.
 */
public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener
{
    private Activity mContext;
    private AppSession appSession;
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private SQLiteDatabase myDataBase;
    private ActivityFormBinding binding;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<FormQuestionDbModel>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<FormAnswerDbModel>();
    private List<ViewGroup> addMoreResponse = new ArrayList<ViewGroup>();
    private String strSubjectId, strFormId, strGenerateId, strActivityId, strStakeHolderId, strProjectId;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Fills the question header: background, title, image, help text and the add/remove buttons.
     * Answer views are built only when isFirst is true, and that build clears earlier answers
     * because it passes isAddMore as false.
     */
    private void setValueToScreen(FormQuestionDbModel arlQuestionsList, boolean isFirst) {
        // The question key is hidden on this screen.
        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get the bisque background; every other type gets white.
        if (arlQuestionsList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        if (CommonUtils.getDrawable(MedicalFormActivity.this,arlQuestionsList.questionTitle)!=null){
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(MedicalFormActivity.this, arlQuestionsList.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString+CommonUtils.secondString);
            // The image span covers the last character of firstString. For example, if firstString
            // is "abc", the span runs from 2 to 3. When firstString is empty, the span goes on the
            // first character.
            if (CommonUtils.firstString.length()>0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            }else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(spannableString.toString().trim());
        }else {
            // Html.fromHtml puts "\n\n" between paragraphs. Removing it keeps blank lines out of
            // the title.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(arlQuestionsList.questionTitle)).replaceAll("\n\n",""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        if (arlQuestionsList.questionImage != null && arlQuestionsList.questionImage.length() > 0) {
            try {
                // The shared database can be closed elsewhere, so it is reopened before any table
                // object is built on it.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                // The stored image name is mapped to a local file path. A failed lookup or load is
                // only logged, and the rest of the header still renders.
                t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(arlQuestionsList.questionImage)).d(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When helptext is null, the instruction views keep whatever visibility they had before.
        if (arlQuestionsList.helptext != null) {

            if (arlQuestionsList.helptext.instruction != null && arlQuestionsList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(MedicalFormActivity.this,arlQuestionsList.helptext.instruction)!=null){
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(MedicalFormActivity.this, arlQuestionsList.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString+CommonUtils.secondString);
                    if (CommonUtils.firstString.length()>0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    }else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannableString.toString().trim());
                }else {
                    binding.tvInstruction.setText(Html.fromHtml(arlQuestionsList.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            if (arlQuestionsList.helptext.instruction_file != null && arlQuestionsList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                    t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(arlQuestionsList.helptext.instruction_file)).d(binding.ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }

        }

        // Add and remove buttons are shown only when multiple_answers equals "1", ignoring case. A
        // null value hides them.
        if (arlQuestionsList.multiple_answers != null && arlQuestionsList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (isFirst)
            setView(arlQuestionsList, false);
    }

    /**
     * Builds the answer view for a question. If isAddMore is true, it appends another answer view
     * with a 10 px top margin and records it in addMoreResponse. Otherwise it replaces everything
     * in llAnswer. For "MultipleFields" it also rebuilds the sub-question area.
     */
    private void setView(FormQuestionDbModel arlQuestionsList, boolean isAddMore) {
        String txtQuestionTitleOfReport;
        TextView tvQuestionTitle, tvInstruction;
        ImageView tvQuestionImage, ivInstructionImage;
        try {

            // This field is overwritten on every call, so it holds only the validator of the last
            // view built.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, arlQuestionsList);
            viewGroup = getViewOnType.getView(arlQuestionsList);
            if (isAddMore) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);

            // Multi-field sub-questions are drawn in llMultiField. That container is cleared first
            // so a re-render does not stack copies.
            if (arlQuestionsList.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();

                MultiFieldMedicalReportFormTable _multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(mContext);

                // Cleared before loading so the sub-questions from an earlier render are not kept
                // alongside the new ones.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }

                arlDBMultiQuestionsList.addAll(_multiFieldMedicalReportFormTable.getAllQuestionAnswerList(appSession.getUserId(), arlQuestionsList.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

                // Each sub-question gets its title replacements, autofill settings and
                // skip/validation logic from their own tables. All lookups are keyed by user, form
                // and sub-question id.
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {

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


                    LogicModel logic = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logic.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);
                    arlDBMultiQuestionsList.get(i).logic = logic;
                }

                ViewGroup.LayoutParams params;
                int i = 0;
                // A new list is made on each render, so it holds only the answer models for the
                // sub-questions just drawn.
                arlDBMultiAnswerList = new ArrayList<>();
                for (FormQuestionDbModel questionsList : arlDBMultiQuestionsList) {
                    // The counter is incremented before use, so the first sub-question gets 1.
                    i++;
                    tvQuestionTitle = new TextView(mContext);
                    tvInstruction = new TextView(mContext);
                    tvQuestionImage = new ImageView(mContext);
                    ivInstructionImage = new ImageView(mContext);
                    if (CommonUtils.getDrawable(MedicalFormActivity.this,questionsList.questionTitle)!=null){

                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(MedicalFormActivity.this, questionsList.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString+CommonUtils.secondString);
                        if (CommonUtils.firstString.length()>0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        }else {
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        }
                        txtQuestionTitleOfReport = spannableString.toString().trim();
                    }else {
                        txtQuestionTitleOfReport = String.valueOf(Html.fromHtml(questionsList.questionTitle)).replaceAll("\n\n","");
                    }

                    tvQuestionTitle.setText(txtQuestionTitleOfReport);
                    tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    if (questionsList.questionImage != null && questionsList.questionImage.length() > 0) {

                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                            t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(questionsList.questionImage)).d(tvQuestionImage);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    if (questionsList.helptext != null) {

                        if (questionsList.helptext.instruction != null && questionsList.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(MedicalFormActivity.this,questionsList.helptext.instruction)!=null){

                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(MedicalFormActivity.this, questionsList.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString+CommonUtils.secondString);
                                if (CommonUtils.firstString.length()>0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                }else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                               String txt = spannableString.toString().trim();
                                tvInstruction.setText(txt);
                            }else {
                                tvInstruction.setText(Html.fromHtml(questionsList.helptext.instruction).toString().trim());
                            }

                        }
                        if (questionsList.helptext.instruction_file != null && questionsList.helptext.instruction_file.length() > 0) {

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                                t.q(mContext).l("file://" + allDownloadedImageTable.getLocalImage(questionsList.helptext.instruction_file)).d(ivInstructionImage);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }

                    }


                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionsList);
                    viewGroup = getViewOnType.getView(questionsList);
                    // Sub-question answer views get ids from 1001 upward. For example, the third
                    // sub-question gets 1003.
                    viewGroup.setId(i + 1000);
                    tvQuestionTitle.setTextSize(15);
                    // One params object with a 15 px top margin is shared by the title and
                    // instruction views.
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) params).setMargins(0, 15, 0, 0);
                    tvQuestionTitle.setLayoutParams(params);
                    tvInstruction.setTextSize(15);
                    tvInstruction.setLayoutParams(params);
                    // The display order is title, question image, instruction text, instruction
                    // image, then the answer view. All five are added even when a field is empty.
                    binding.llMultiField.addView(tvQuestionTitle);
                    binding.llMultiField.addView(tvQuestionImage);
                    binding.llMultiField.addView(tvInstruction);
                    binding.llMultiField.addView(ivInstructionImage);
                    binding.llMultiField.addView(viewGroup);
                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // The answer is tied to its view through the view id as text, with any minus
                    // sign removed. The ids set here are positive, so nothing is removed for them.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = questionsList;
                    // multiFieldId links each sub-answer to the parent "MultipleFields" question.
                    formAnswerDbModel.multiFieldId = arlQuestionsList.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel);
                    if (isAddMore)
                    {
                        // Added only when some stored answer belongs to a different multi-field question
                        boolean add = false;
                        // An empty list always takes the new answer. Otherwise one stored entry
                        // with another multiFieldId is enough, and entries with a matching id do
                        // not prevent the add.
                        if (tempDBMultiAnswerList.size() > 0) {

                            for (FormAnswerDbModel  _formAnswerDbModel : tempDBMultiAnswerList) {
                                if (!_formAnswerDbModel.multiFieldId.equalsIgnoreCase(arlQuestionsList.questionId)) {
                                    add = true;
                                }
                            }

                            if (add) {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);

                        }
                    }
                }
            } else {
                // For other question types, the sub-question views from a previous multi-field
                // question are removed.
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            // Only CustomException is turned into an alert. Any other exception leaves this
            // method.
            CommonUtils.showAlert(MedicalFormActivity.this, e.toString());
        }
    }
}
