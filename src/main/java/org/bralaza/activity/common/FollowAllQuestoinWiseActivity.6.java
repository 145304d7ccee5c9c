package org.bralaza.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import e.b.a.t;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Screen that lays out every follow-up form question as its own block appended to binding.llMain,
 * and turns the collected answers into AnswerFormData for submission.
 */
public class FollowAllQuestoinWiseActivity extends d_2 implements LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;


    private ViewGroup viewGroup;
    private TextView tvQuestions, tvInst, tvInstruction;
    private LinearLayout llAnswer, llMultiField;
    private ImageView ivQuestionImage, ivInstructionImage;

    /**
     * Sub-questions of the MultipleFields question built most recently. It is cleared for each
     * such question, unlike the answer lists below, which accumulate.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-question view across all MultipleFields questions, tied to its parent
     * through multiFieldId.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * One entry per top-level answer view, linking the generated view id to its question.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    /**
     * Container ids, parsed from questionId, in the order the questions were added to the screen.
     */
    private List<Integer> questionIdList = new ArrayList<>();

    private ValidationOfAllView validationOfAllView;

    private GetViewOnType getViewOnType;
    private AppSession appSession;

    private String strFormId, strStakeHolderId, strGenerateId;

    private SQLiteDatabase myDatabase;

    /**
     * Set online data
     *
     * @param arlQuestionSubmitList arrayList of question for question
     */
    private void setOnlineData(List<FormQuestionDbModel> arlQuestionSubmitList) {

        // Every question in the list produces exactly one entry, even when its answer is blanked
        // or its MultipleFields parse fails.
        List<AnswerFormData> arlAnswerData = new ArrayList<>();
        AnswerFormData answerFormData;
        // An empty list still submits with no answers and the status "completed".
        if (arlQuestionSubmitList.size() > 0) {
            for (int i = 0; i < arlQuestionSubmitList.size(); i++) {
                answerFormData = new AnswerFormData();
                answerFormData.question_id = arlQuestionSubmitList.get(i).questionId;
                answerFormData.question_key = arlQuestionSubmitList.get(i).questionKey;
                answerFormData.question_title = arlQuestionSubmitList.get(i).questionTitle;
                answerFormData.question_type = arlQuestionSubmitList.get(i).questionType;
                if (arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("image") ||
                        arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("audio") ||
                        arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("signature")) {

                    try {

                        long fileSizeInBytes = CommonUtils.getFileSizeInBytes(arlQuestionSubmitList.get(i).answer);
                        // 2 * 1024 * 1024 = 2,097,152 bytes. Because the test is strict, a file of
                        // exactly that size is dropped. The question is still sent, but with an
                        // empty answer.
                        long allowedFileSize = 2 * 1024 * 1024;
                        if (fileSizeInBytes < allowedFileSize) {
                            answerFormData.question_answer = arlQuestionSubmitList.get(i).answer;
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("video") ||
                        arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("file")) {

                    try {
                        long fileSizeInBytes = CommonUtils.getFileSizeInBytes(arlQuestionSubmitList.get(i).answer);
                        // Video and file answers are kept only when larger than 2 bytes. This is
                        // the opposite direction from the image, audio and signature check above.
                        long allowedFileSize = 2;
                        if (fileSizeInBytes > allowedFileSize) {
                            answerFormData.question_answer = arlQuestionSubmitList.get(i).answer;
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        // Here the answer is left unassigned rather than set to an empty string.
                        e.printStackTrace();
                    }
                } else if (arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    Gson gson = new Gson();
                    // Any exception stops the remaining sub-answers. The entry is still added with
                    // the sub-answers collected so far.
                    try {
                        ArrayList<String> arlList = gson.k(arlQuestionSubmitList.get(i).answer, ArrayList.class);
                        for (int k = 0; k < arlList.size(); k++) {
                            JsonObject jsonObject = gson.k(arlList.get(k), JsonObject.class);
                            AnswerForm answerForm = new AnswerForm();
                            answerForm.question_id = jsonObject.y("question_id").m();
                            answerForm.question_key = jsonObject.y("question_key").m();
                            answerForm.question_title = jsonObject.y("question_title").m();
                            answerForm.question_type = jsonObject.y("question_type").m();
                            if (answerForm.question_type.equalsIgnoreCase("image") ||
                                    answerForm.question_type.equalsIgnoreCase("audio") ||
                                    answerForm.question_type.equalsIgnoreCase("signature")) {

                                try {

                                    long fileSizeInBytes = CommonUtils.getFileSizeInBytes(jsonObject.y("question_answer").m());
                                    // Same 2,097,152-byte limit as for top-level image, audio and
                                    // signature answers.
                                    long allowedFileSize = 2 * 1024 * 1024;
                                    if (fileSizeInBytes < allowedFileSize) {
                                        answerForm.question_answer = jsonObject.y("question_answer").m();
                                    } else {
                                        answerForm.question_answer = "";
                                    }
                                } catch (Exception e) {
                                    answerForm.question_answer = "";
                                    e.printStackTrace();
                                }
                            } else if (answerForm.question_type.equalsIgnoreCase("video") ||
                                    answerForm.question_type.equalsIgnoreCase("file")) {

                                try {
                                    long fileSizeInBytes = CommonUtils.getFileSizeInBytes(jsonObject.y("question_answer").m());
                                    long allowedFileSize = 2;
                                    if (fileSizeInBytes > allowedFileSize) {
                                        answerForm.question_answer = jsonObject.y("question_answer").m();
                                    } else {
                                        answerForm.question_answer = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Other sub-question types pass their answer through with no size
                                // check.
                                answerForm.question_answer = jsonObject.y("question_answer").m();
                            }

                            answerFormData.multifield_answer.add(answerForm);
                        }
                        Log.e("Data", arlQuestionSubmitList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only this branch maps a null answer to an empty string.
                    answerFormData.question_answer = arlQuestionSubmitList.get(i).answer != null ? arlQuestionSubmitList.get(i).answer : "";
                }

                arlAnswerData.add(answerFormData);
            }
        }

        submitFormAPI(arlAnswerData, "completed");
    }

    /**
     * Set value to screen
     *
     * @param formQuestionData FormQuestionData
     */
    @SuppressLint("SetTextI18n")
    private void setValueToScreen(FormQuestionDbModel formQuestionData) {
        // Fresh views are created on every call, so these fields always refer to the question
        // currently being built. setView places them into that question's container.
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);

        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        // setTextSize(float) is interpreted as sp. The paddings and margins below are raw pixels.
        int mTextSize = 18;//18sp
        tvQuestions.setTextSize(mTextSize);
        tvInst.setTextSize(mTextSize);
        tvInstruction.setTextSize(mTextSize);

        LinearLayout.LayoutParams llInsMatchWrapParam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llInsMatchWrapParam.setMargins(0, 20, 0, 0);

        int mPadding_left = 15, mPadding_center_x = 10, mPadding_center_y = 5, mPadding_right = 15;
        // Arguments are left, top, right, bottom, so the instruction gets 5 px on top and 10 px at
        // the bottom.
        tvInstruction.setPadding(mPadding_left, mPadding_center_y, mPadding_right, mPadding_center_x);

        int mPadding_end = 10, mPadding_top = 10;
        tvQuestions.setPadding(mPadding_left, mPadding_top, mPadding_right, mPadding_end);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        tvInstruction.setTextColor(androidx.core.content.a.d(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

        if (CommonUtils.getDrawable(mContext, formQuestionData.questionTitle) != null) {

            Drawable d = CommonUtils.getDrawable(mContext, formQuestionData.questionTitle);
            ImageSpan imageSpan = new ImageSpan(d);
            // The span covers the last character of firstString, or the first character when
            // firstString is empty. The combined text must therefore be non-empty, or setSpan
            // throws.
            SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                ss.setSpan(imageSpan, 0, 1, 0);
            }

            // toString() returns plain text, so only the characters reach the TextView and the
            // ImageSpan does not.
            tvQuestions.setText(ss.toString().trim());

        } else {
            // fromHtml ends paragraphs with "\n\n". For example, "<p>Age</p>" becomes "Age\n\n",
            // and the replace removes those pairs.
            String sFinalString = String.valueOf(Html.fromHtml(formQuestionData.questionTitle)).replaceAll("\n\n", "");
            tvQuestions.setText(sFinalString);
        }


        if (formQuestionData.questionImage != null && formQuestionData.questionImage.length() > 0) {

            try {

                // Reopen the shared handle if it was closed elsewhere before looking up the
                // downloaded image path. Any failure only leaves the image empty.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                String localImage = downloadedImageTable.getLocalImage(formQuestionData.questionImage);
                t.q(mContext)
                        .l("file://" + localImage)
                        .d(ivQuestionImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no helptext, the instruction views keep their default visibility and stay empty.
        if (formQuestionData.helptext != null) {

            if (formQuestionData.helptext.instruction != null && formQuestionData.helptext.instruction.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(mContext, formQuestionData.helptext.instruction) != null) {

                    Drawable d = CommonUtils.getDrawable(mContext, formQuestionData.helptext.instruction);
                    ImageSpan imageSpan = new ImageSpan(d);
                    SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        ss.setSpan(imageSpan, 0, 1, 0);
                    }
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + ss.toString().trim());

                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(formQuestionData.helptext.instruction).toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }
            // This runs after the text check, so tvInst's final visibility follows
            // instruction_file. Without a file it is hidden even when instruction text exists.
            if (formQuestionData.helptext.instruction_file != null && formQuestionData.helptext.instruction_file.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                try {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    String localImage = downloadedImageTable.getLocalImage(formQuestionData.helptext.instruction_file);
                    t.q(mContext)
                            .l("file://" + localImage)
                            .d(ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // Must run after the views above exist, because setView adds tvQuestions, ivQuestionImage,
        // tvInst, tvInstruction and ivInstructionImage to the container.
        setView(formQuestionData);
    }

    /**
     * Set view of different question type
     *
     * @param questionData FormQuestionData
     */
    private void setView(FormQuestionDbModel questionData) {


        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);
        LinearLayout.LayoutParams llAnswerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are left, top, right, bottom in pixels: 10, 15, 10, 0.
        llAnswerParams.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(llAnswerParams);

        LinearLayout.LayoutParams llMultiAnswerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llMultiAnswerParams.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(llMultiAnswerParams);
        llMultiField.setOrientation(LinearLayout.VERTICAL);

        try {
            // Reassigned for every question and sub-question, so the field ends up holding the
            // last one created.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionData);

            viewGroup = getViewOnType.getView(questionData);
            viewGroup.setLayoutParams(llAnswerParams);
            // The cast keeps the low 32 bits of the clock, which may be negative. Removing "-"
            // keeps the id non-negative. For example, -123456789 becomes 123456789.
            int mId = Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", ""));
            viewGroup.setId(mId);

            FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
            answerDbModel.viewId = String.valueOf(viewGroup.getId());
            answerDbModel.questionData = questionData;
            answerDbModel.questionId = questionData.questionId;

            // Added before the view is attached. If a later step throws CustomException, this
            // entry remains.
            arlDBAnswerList.add(answerDbModel);
            llAnswer.addView(viewGroup);

            if (questionData.questionType.equalsIgnoreCase("MultipleFields")) {
                FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(mContext);
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                // Sub-questions are looked up by the parent questionId together with the session's
                // user, project, activity, subject and language, plus this screen's form,
                // stakeholder and generate ids.
                List<FormQuestionDbModel> arlMultiList = multifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                        questionData.questionId,
                        appSession.getProjectId(),
                        appSession.getActivityId(),
                        appSession.getSubjectId(),
                        strFormId,
                        appSession.getUserLanguageId(),
                        strStakeHolderId,
                        strGenerateId
                );
                arlDBMultiQuestionsList.addAll(arlMultiList);
                for (FormQuestionDbModel multiFormQuestionData : arlDBMultiQuestionsList) {

                    TextView tvMultiQuestion = new TextView(mContext);
                    TextView tvMultiInstruction = new TextView(mContext);


                    ImageView mInstImageView = new ImageView(mContext);
                    ImageView mImageView = new ImageView(mContext);

                    if (CommonUtils.getDrawable(mContext, multiFormQuestionData.questionTitle) != null) {

                        Drawable d = CommonUtils.getDrawable(mContext, multiFormQuestionData.questionTitle);
                        ImageSpan imageSpan = new ImageSpan(d);
                        SpannableString ss1 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            ss1.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            ss1.setSpan(imageSpan, 0, 1, 0);
                        }
                        tvMultiQuestion.setText(ss1.toString().trim());
                    } else {
                        String sFinalString = String.valueOf(Html.fromHtml(multiFormQuestionData.questionTitle)).replaceAll("\n\n", "");
                        tvMultiQuestion.setText(sFinalString);
                    }


                    tvMultiQuestion.setTextColor(androidx.core.content.a.d(mContext, R.color.black));

                    if (multiFormQuestionData.questionImage != null && multiFormQuestionData.questionImage.length() > 0) {

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            String localImage = downloadedImageTable.getLocalImage(multiFormQuestionData.questionImage);
                            t.q(mContext)
                                    .l("file://" + localImage)
                                    .d(mImageView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (multiFormQuestionData.helptext != null) {
                        if (multiFormQuestionData.helptext.instruction != null && multiFormQuestionData.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(mContext, multiFormQuestionData.helptext.instruction) != null) {

                                Drawable d = CommonUtils.getDrawable(mContext, multiFormQuestionData.helptext.instruction);
                                ImageSpan imageSpan = new ImageSpan(d);
                                SpannableString ss1 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    ss1.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    ss1.setSpan(imageSpan, 0, 1, 0);
                                }

                                tvMultiInstruction.setText(ss1.toString().trim());

                            } else {
                                String sFinalStringInsT = Html.fromHtml(multiFormQuestionData.helptext.instruction).toString().trim();

                                tvMultiInstruction.setText(sFinalStringInsT);
                            }
                        }

                        if (multiFormQuestionData.helptext.instruction_file != null && multiFormQuestionData.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                String localImage = downloadedImageTable.getLocalImage(multiFormQuestionData.helptext.instruction_file);
                                t.q(mContext)
                                        .l("file://" + localImage)
                                        .d(mInstImageView);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Each sub-question gets its own answer view and id, generated the same way as
                    // the parent's.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiFormQuestionData);
                    ViewGroup multiAnswerView = getViewOnType.getView(multiFormQuestionData);
                    multiAnswerView.setLayoutParams(llMultiAnswerParams);
                    int mMultiId = Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", ""));
                    multiAnswerView.setId(mMultiId);
                    int mTextSize = 18;//18sp
                    tvMultiQuestion.setTextSize(mTextSize);
                    tvMultiQuestion.setLayoutParams(llMultiAnswerParams);
                    tvMultiInstruction.setTextSize(mTextSize);
                    tvMultiInstruction.setLayoutParams(llMultiAnswerParams);

                    // llMultiAnswerParams has the same margins as llAnswerParams (10, 15, 10, 0),
                    // so the parent's layout does not visibly change.
                    viewGroup.setLayoutParams(llMultiAnswerParams);


                    // Order within a sub-question: title, question image, instruction text,
                    // instruction image, then the answer view.
                    llMultiField.addView(tvMultiQuestion);
                    llMultiField.addView(mImageView);
                    llMultiField.addView(tvMultiInstruction);
                    llMultiField.addView(mInstImageView);
                    llMultiField.addView(multiAnswerView);
                    FormAnswerDbModel answerDbModels = new FormAnswerDbModel();
                    answerDbModels.viewId = String.valueOf(multiAnswerView.getId());
                    answerDbModels.questionData = multiFormQuestionData;
                    // multiFieldId holds the parent's questionId, which ties this sub-answer back
                    // to its MultipleFields question.
                    answerDbModels.multiFieldId = questionData.questionId;

                    arlDBMultiAnswerList.add(answerDbModels);
                }
            }

            LinearLayout llQuesMain = new LinearLayout(mContext);
            llQuesMain.setLayoutParams(llAnswerParams);
            // Label questions get a different background from all other types. Otherwise they are
            // built the same way.
            if (questionData.questionType.equalsIgnoreCase("label")) {
                llQuesMain.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                llQuesMain.setBackground(androidx.core.content.a.f(mContext, R.drawable.bg_white_grey_stroke));
            }
            llQuesMain.setOrientation(LinearLayout.VERTICAL);
            // questionId must be an integer string. A NumberFormatException is not caught by the
            // CustomException handler below and leaves the method.
            llQuesMain.setId(Integer.parseInt(questionData.questionId));
            llQuesMain.addView(tvQuestions);
            llQuesMain.addView(ivQuestionImage);
            llQuesMain.addView(llAnswer);


            LinearLayout.LayoutParams llMultiFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Overrides the params set on llMultiField earlier, with no top margin and a 10 px
            // bottom margin.
            llMultiFieldParams.setMargins(10, 0, 10, 10);
            llMultiField.setLayoutParams(llMultiFieldParams);
            llQuesMain.addView(llMultiField);

            // Instruction text and image come after the answer and any sub-questions, so they
            // appear at the bottom of the block.
            llQuesMain.addView(tvInst);
            llQuesMain.addView(tvInstruction);
            llQuesMain.addView(ivInstructionImage);

            questionIdList.add(llQuesMain.getId());

            binding.llMain.addView(llQuesMain);


        } catch (CustomException customException) {
            CommonUtils.showAlert(mContext, customException.toString());
        }
    }

}
