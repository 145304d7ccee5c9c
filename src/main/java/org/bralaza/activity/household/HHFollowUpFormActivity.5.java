package org.bralaza.activity.household;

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
import org.bralaza.database.household.MultifieldHHFollowupTable;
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

public class HHFollowUpFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private AppSession appSession;
    private ActivityFollowUpBinding binding;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private String strFormId;
    private String strProjectId = "", strVillageID = "", strSiteID = "";
    private String strIndividualID, strHHID;
    private ViewGroup viewGroup;
    /**
     * These lists live as long as the activity and are shared between calls of setView.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Renders the header of one question. When isAddMore is true, the answer area is rebuilt
     * through setView(..., false), which clears llAnswer first rather than appending a row.
     */
    private void setValueToScreen(FormQuestionDbModel arlQuestionsList, boolean isAddMore) {
        binding.tvQuesKey.setVisibility(View.GONE);
        if (arlQuestionsList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }
        Drawable drawableOne = CommonUtils.getDrawable(this, arlQuestionsList.questionTitle);
        if (drawableOne != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, arlQuestionsList.questionTitle));
            // The span text is whatever CommonUtils.firstString and secondString hold after the
            // getDrawable call above. The image covers the last character of firstString, so for
            // "ab" the span is [1,2). An empty firstString puts it at [0,1).
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(spannableString.toString().trim());
        } else {
            // Html.fromHtml separates blocks with blank lines, and removing "\n\n" keeps the title
            // compact.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(arlQuestionsList.questionTitle)).replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        if (arlQuestionsList.questionImage != null && arlQuestionsList.questionImage.length() > 0) {
            try {
                // The shared database handle may already be closed, so it is reopened before each
                // table access.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlQuestionsList.questionImage)).into(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When helptext is null, the instruction views keep whatever visibility the previously
        // rendered question left.
        if (arlQuestionsList.helptext != null) {
            if (arlQuestionsList.helptext.instruction != null && arlQuestionsList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                drawableOne = CommonUtils.getDrawable(this, arlQuestionsList.helptext.instruction);
                if (drawableOne != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, arlQuestionsList.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannableString.toString().trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(arlQuestionsList.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            // This runs after the instruction text branch, so tvInst ends up visible or hidden
            // according to instruction_file alone.
            if (arlQuestionsList.helptext.instruction_file != null && arlQuestionsList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlQuestionsList.helptext.instruction_file)).into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // Only the exact value "1", in any case, shows the add and remove buttons.
        if (arlQuestionsList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        if (isAddMore) {
            setView(arlQuestionsList, false);
        }
    }

    /**
     * Builds the answer view for a question. With isAddMore it appends another row and records it
     * in addMoreResponse, and otherwise it replaces llAnswer. The multi-field area is always
     * cleared. It is refilled only for MultipleFields questions, with their sub-questions loaded
     * per user, project, site, village, form, language, individual and household.
     */
    private void setView(FormQuestionDbModel arlQuestionsList, boolean isAddMore) {
        try {
            // This is replaced again for every sub-question below, so after a MultipleFields
            // question it refers to the last sub-field.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, arlQuestionsList);
            viewGroup = getViewOnType.getView(arlQuestionsList);

            // Extra rows get a 10 pixel top margin so they sit apart from the row above.
            if (isAddMore) {
                LinearLayout.LayoutParams addmore = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addmore.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(addmore);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);
            if (!arlQuestionsList.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                return;
            } else {
                binding.llMultiField.removeAllViews();
            }
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            MultifieldHHFollowupTable multifieldTable = new MultifieldHHFollowupTable(myDatabase);
            // The list is cleared so sub-questions of a previously shown parent question do not
            // mix with this one.
            if (arlDBMultiQuestionsList.size() > 0)
                arlDBMultiQuestionsList.clear();
            arlDBMultiQuestionsList.addAll(multifieldTable.getAllQuestionAnswerList(appSession.getUserId(),
                    arlQuestionsList.questionId, strProjectId, strSiteID, strVillageID,
                    strFormId, appSession.getUserLanguageId(), strIndividualID, strHHID));
            if (arlDBMultiQuestionsList.size() > 0) {
                for (int index = 0; index < arlDBMultiQuestionsList.size(); index++) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                    // Settings are appended to the freshly loaded model, so each sub-question
                    // carries only its own rows after the clear above.
                    arlDBMultiQuestionsList.get(index).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId));
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                    arlDBMultiQuestionsList.get(index).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId));

                    // Skip patterns and validation conditions for each sub-question are collected
                    // into one LogicModel from three tables.
                    LogicModel l = new LogicModel();

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(myDatabase);
                    l.form_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                    l.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    l.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId);
                    arlDBMultiQuestionsList.get(index).logic = l;
                }
            }
            // Sub-field ids restart at 1001 on every call, so an add-more row reuses the same ids
            // as the first row of the same parent question.
            int id = 0;
            for (FormQuestionDbModel arlMultiQuestionsList : arlDBMultiQuestionsList) {
                ++id;
                TextView tvQuestionTitle = new TextView(mContext);
                TextView tvInstruction = new TextView(mContext);
                ImageView ivMultiQuestionImage = new ImageView(mContext);
                ImageView ivMultiInsturctionImage = new ImageView(mContext);
                Drawable drawableOne = CommonUtils.getDrawable(this, arlMultiQuestionsList.questionTitle);
                if (drawableOne != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, arlMultiQuestionsList.questionTitle));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    tvQuestionTitle.setText(spannableString.toString().trim());
                } else {
                    tvQuestionTitle.setText(String.valueOf(Html.fromHtml(arlMultiQuestionsList.questionTitle)).replaceAll("\n\n", ""));
                }
                tvQuestionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                if (arlMultiQuestionsList.questionImage != null && arlMultiQuestionsList.questionImage.length() > 0) {
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlMultiQuestionsList.questionImage)).into(ivMultiQuestionImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (arlMultiQuestionsList.helptext != null) {
                    if (arlMultiQuestionsList.helptext.instruction != null && arlMultiQuestionsList.helptext.instruction.length() > 0) {
                        drawableOne = CommonUtils.getDrawable(this, arlMultiQuestionsList.helptext.instruction);
                        if (drawableOne != null) {
                            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, arlMultiQuestionsList.helptext.instruction));
                            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                            if (CommonUtils.firstString.length() > 0) {
                                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                            } else {
                                spannableString.setSpan(imageSpan, 0, 1, 0);
                            }
                            tvInstruction.setText(spannableString.toString().trim());
                        } else {
                            tvInstruction.setText(Html.fromHtml(arlMultiQuestionsList.helptext.instruction).toString().trim());
                        }
                    }
                    if (arlMultiQuestionsList.helptext.instruction_file != null && arlMultiQuestionsList.helptext.instruction_file.length() > 0) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlMultiQuestionsList.helptext.instruction_file)).into(ivMultiInsturctionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, arlMultiQuestionsList);
                viewGroup = getViewOnType.getView(arlMultiQuestionsList);
                // sub-field answer views get ids counted up from 1000
                viewGroup.setId(id + 1000);

                // setTextSize(float) is in sp. The same layout params, with a 15 pixel top margin,
                // are shared by the title and the instruction.
                tvQuestionTitle.setTextSize(15);
                LinearLayout.LayoutParams rprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rprams.setMargins(0, 15, 0, 0);
                tvQuestionTitle.setLayoutParams(rprams);


                tvInstruction.setTextSize(15);
                tvInstruction.setLayoutParams(rprams);


                // Each sub-field is laid out in a fixed order: title, question image, instruction,
                // instruction image, then the answer view.
                binding.llMultiField.addView(tvQuestionTitle);
                binding.llMultiField.addView(ivMultiQuestionImage);
                binding.llMultiField.addView(tvInstruction);
                binding.llMultiField.addView(ivMultiInsturctionImage);
                binding.llMultiField.addView(viewGroup);
                FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                // The id is at least 1001 here, so removing the minus sign leaves it unchanged.
                // For example, 1003 becomes "1003".
                formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                formAnswerDbModel.questionData = arlMultiQuestionsList;
                formAnswerDbModel.multiFieldId = arlQuestionsList.questionId;
                // This list is not cleared in this method, so every call adds one entry per
                // sub-field.
                arlDBMultiAnswerList.add(formAnswerDbModel);

                if (isAddMore) {
                    // For example, if tempDBMultiAnswerList holds only entries for parent A,
                    // another A row is skipped. A row for parent B is added because an entry with
                    // a different multiFieldId exists.
                    boolean isAvail = true;
                    if (tempDBMultiAnswerList.size() > 0) {
                        // only added when some stored answer belongs to another multi field
                        for (FormAnswerDbModel dbModel : tempDBMultiAnswerList) {
                            if (!dbModel.multiFieldId.equalsIgnoreCase(arlQuestionsList.questionId)) {
                                isAvail = false;
                            }
                        }
                        if (isAvail)
                            continue;
                        tempDBMultiAnswerList.add(formAnswerDbModel);
                    } else {
                        tempDBMultiAnswerList.add(formAnswerDbModel);
                    }
                }
            }
        } catch (final CustomException e) {
            CommonUtils.showAlert(this, e.toString());
        }
    }
}
