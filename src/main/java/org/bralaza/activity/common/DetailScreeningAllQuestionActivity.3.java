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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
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

/**
 * Screen that shows every question of a detail screening form, one bordered card per question,
 * inside llMain.
 */
public class DetailScreeningAllQuestionActivity extends AppCompatActivity implements  LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private ImageView ivQuestionImage,ivInstructionImage;
    private Activity mContext;
    private TextView tvQuestions, tvInstruction, tvInst;
    private LinearLayout llAnswer,llMain,llMultiField;
    private String strFormId,strStakeHolderId;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * Answer entries for the sub-fields of MultipleFields questions, each tied to its parent by
     * multiFieldId.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    /**
     * Ids of the question cards, one per question, in display order.
     */
    private List<Integer> questionIdList= new ArrayList<>();
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private ViewGroup viewGroup;
    private  GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;

    /**
     * Every call creates new title, instruction and image views and stores them in the fields.
     * setView then adds them to this question's card, so the fields always refer to the latest
     * question.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel) {
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);
        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        // The single-argument setTextSize takes scaled pixels. Padding and margins are in raw
        // pixels.
        tvQuestions.setTextSize(18);
        tvInst.setTextSize(18);
        tvInstruction.setTextSize(18);

        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText.setMargins(0, 20, 0, 0);

        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(ContextCompat.getColor(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(ContextCompat.getColor(mContext, R.color.black));



        /**
         * this is for comman view using in detail only
         * */
        if (CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                // The image span covers the last character of firstString. When firstString is
                // empty, it covers the first character of the joined string instead.
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            tvQuestions.setText(spannableString.toString().trim());
        } else {
            tvQuestions.setText(
                    String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }
        if(formQuestionDbModel.questionImage!=null && formQuestionDbModel.questionImage.length()>0) {
            try {
                AllDownloadedImageTable mAllDownloadedImageTable = new AllDownloadedImageTable(mContext);
                Glide.with(mContext).load("file://" + mAllDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage)).into(ivQuestionImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // With no helptext, the instruction views keep their default visibility and stay empty.
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    // The instruction heading and the instruction text are separated by a line
                    // break.
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + spannableString.toString().trim());
                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // This check runs after the instruction-text check, so tvInst ends up visible or gone
            // based on the instruction file alone.
            if(formQuestionDbModel.helptext.instruction_file!=null && formQuestionDbModel.helptext.instruction_file.length()>0){
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    AllDownloadedImageTable mAllDownloadedImageTable = new AllDownloadedImageTable(mContext);
                    Glide.with(mContext).load("file://" + mAllDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file)).into(ivInstructionImage);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // Must run last, because setView adds the views set up above to the card.
        setView(formQuestionDbModel);
    }


    // Builds the answer area for the question; "MultipleFields" questions also get one sub-view per field.
    private void setView(FormQuestionDbModel formQuestionDbModel) {
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(layoutParamsText);

        LinearLayout.LayoutParams layoutParamsText1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText1.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(layoutParamsText1);
        llMultiField.setOrientation(LinearLayout.VERTICAL);
        try {
            // One instance is created per question and per sub-field, and the field keeps only the
            // last one.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);
            viewGroup.setLayoutParams(layoutParamsText);

            // The millisecond clock is cast to int, which keeps only its low 32 bits and may give
            // a negative value. Removing the minus sign makes the id non-negative, so a cast
            // result of -123456 becomes the view id 123456.
            int id = Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", ""));
            viewGroup.setId(id);

            FormAnswerDbModel answer = new FormAnswerDbModel();
            // The view id links the answer entry back to the view that collects it.
            answer.viewId = String.valueOf(viewGroup.getId());
            answer.questionData = formQuestionDbModel;
            answer.questionId=formQuestionDbModel.questionId;
            arlDBAnswerList.add(answer);
            llAnswer.addView(viewGroup);
            // The type is matched without regard to case.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                // The database is reopened on demand. The first time it is opened readable, and
                // later writable.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                MultiFieldDetailScreeningTable mMultiFieldDetailScreeningTable = new MultiFieldDetailScreeningTable(myDataBase);
                // Clearing keeps only the sub-fields of the current MultipleFields question.
                if(arlDBMultiQuestionsList.size()>0){
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(mMultiFieldDetailScreeningTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId,appSession.getProjectId(),appSession.getActivityId(), appSession.getSubjectId(), strFormId,appSession.getUserLanguageId(), strStakeHolderId));
                // code for Fields Replacment setting
                for(int i = 0;i<arlDBMultiQuestionsList.size();i++){
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable mQuestionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(mQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));
                    // code for Fields Autofill Form setting
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable mAutoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(mAutoFillQuestionTable.getFormTitle(appSession.getUserId(),strFormId,arlDBMultiQuestionsList.get(i).questionId));
                    // A new LogicModel per sub-field, so sub-fields never share logic lists.
                    LogicModel logicModel = new LogicModel();

                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);
                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    arlDBMultiQuestionsList.get(i).logic=logicModel;
                }

                for (FormQuestionDbModel formQuestionModel : arlDBMultiQuestionsList) {
                    TextView mTextView = new TextView(mContext);
                    TextView mTextViewInstruction = new TextView(mContext);
                    ImageView imageView = new ImageView(mContext);
                    ImageView statusImageView = new ImageView(mContext);
                    if (CommonUtils.getDrawable(mContext, formQuestionModel.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionModel.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        }
                        mTextView.setText(spannableString.toString().trim());
                    } else {
                        mTextView.setText(
                                String.valueOf(Html.fromHtml(formQuestionModel.questionTitle)).replaceAll("\n\n", ""));
                    }
                    mTextView.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    if (formQuestionModel.questionImage!= null && formQuestionModel.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable mAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            Glide.with(mContext).load("file://" + mAllDownloadedImageTable.getLocalImage(formQuestionModel.questionImage)).into(imageView);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (formQuestionModel.helptext != null) {
                        if (formQuestionModel.helptext.instruction != null && formQuestionModel.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(mContext, formQuestionModel.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionModel.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                                mTextViewInstruction.setText(spannableString.toString().trim());
                            } else {
                                mTextViewInstruction.setText(Html.fromHtml(formQuestionModel.helptext.instruction).toString().trim());
                            }
                        }
                        if(formQuestionModel.helptext.instruction_file!= null && formQuestionModel.helptext.instruction_file.length() > 0){
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable mAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                Glide.with(mContext).load("file://" + mAllDownloadedImageTable.getLocalImage(formQuestionModel.helptext.instruction_file)).into(statusImageView);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionModel);
                    ViewGroup viewGroup = getViewOnType.getView(formQuestionModel);
                    viewGroup.setLayoutParams(layoutParamsText1);
                    // Sub-field views get their ids the same way as the parent answer view, from
                    // the truncated clock with any minus sign removed.
                    viewGroup.setId(Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", "")));
                    mTextView.setTextSize(18);
                    mTextView.setLayoutParams(layoutParamsText1);
                    mTextViewInstruction.setTextSize(18);
                    mTextViewInstruction.setLayoutParams(layoutParamsText1);
                    // This sets the field this.viewGroup, the parent answer view, not the local
                    // viewGroup declared above. The parent's layout params are replaced with
                    // layoutParamsText1.
                    this.viewGroup.setLayoutParams(layoutParamsText1);
                    llMultiField.addView(mTextView);
                    llMultiField.addView(imageView);
                    llMultiField.addView(mTextViewInstruction);
                    llMultiField.addView(statusImageView);
                    llMultiField.addView(viewGroup);
                    FormAnswerDbModel mForm = new FormAnswerDbModel();
                    mForm.viewId = String.valueOf(viewGroup.getId());
                    mForm.questionData = formQuestionModel;
                    // A sub-field answer points to its parent through multiFieldId, and its own
                    // questionId is not set here.
                    mForm.multiFieldId=formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(mForm);
                }
            }
            // The card is added to llMain only at the end. A CustomException thrown earlier
            // therefore adds no card.
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(layoutParamsText);

            // Labels get a different background from questions that take answers.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
                // add label style.
                linearLayout.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_grey_stroke));
            }

            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // The card's id is the question id parsed as an int. A question id that is not numeric
            // throws NumberFormatException, which the CustomException handler below does not
            // catch.
            linearLayout.setId(Integer.parseInt(formQuestionDbModel.questionId));

            // Card order: title, image, answer view, sub-fields, then the instruction heading,
            // text and image.
            linearLayout.addView(tvQuestions);
            linearLayout.addView(ivQuestionImage);
            linearLayout.addView(llAnswer);
            LinearLayout.LayoutParams layoutParamsText2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsText2.setMargins(10,0,10, 10);
            // This is a new params object instead of changing layoutParamsText1, because that
            // instance is shared with every sub-field view added above.
            llMultiField.setLayoutParams(layoutParamsText2);
            linearLayout.addView(llMultiField);
            linearLayout.addView(tvInst);
            linearLayout.addView(tvInstruction);
            linearLayout.addView(ivInstructionImage);
            // Records the card ids in the order the cards appear on screen.
            questionIdList.add(linearLayout.getId());
            llMain.addView(linearLayout);
        } catch (CustomException customException) {
            // Shows the message of any CustomException raised while building views.
            CommonUtils.showAlert(mContext, customException.toString());
        }
    }
}
