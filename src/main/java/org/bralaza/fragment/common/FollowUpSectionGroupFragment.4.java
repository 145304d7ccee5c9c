package org.bralaza.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.a;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import d.j.a.d_2;

import e.b.a.t;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;

/**
 * Shows the questions of a follow-up section as cards stacked in llMain, and turns stored answers
 * into AnswerFormData entries for submission.
 */
public class FollowUpSectionGroupFragment extends d_2 implements View.OnClickListener, LocationResult {
    private AppSession appSession;
    private LinearLayout llMain;
    private List<QuestionDetailsModel> formQuestionDbModelList;
    private Context mContext;
    private SQLiteDatabase myDatabase;
    private View view;

    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private List<Integer> questionIdList = new ArrayList<>();
    private LinearLayout llAnswer, llMultiField;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private TextView tvQuestions, tvInst, tvInstruction;
    private ImageView ivQuestionImage, ivInstructionImage;
    private ViewGroup viewGroup;
    private String strFormId, strStakeHolderId, strGenerateId, strProjectId, strActivityId, strSubjectId;
    private List<FormQuestionDbModel> list = new ArrayList<>();

    /**
     * Builds the title, title image and instruction views for one question, then passes them to
     * setView to place them in a card. These views are fields, so each call replaces the previous
     * question's set.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel) {
        /**
         * Initialisation
         * */
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);
        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        /**
         * Design set
         * */
        tvQuestions.setTextSize(18);
        tvInst.setTextSize(18);
        tvInstruction.setTextSize(18);
        // ll1 is never applied to a view in this method.
        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll1.setMargins(0, 20, 0, 0);
        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(a.d(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(a.d(mContext, R.color.black));
        /**
         *Data set
         * */
        if (CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle) != null) {
            ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                // The span covers the last character of firstString. When firstString is empty it
                // covers the first character of secondString instead, so the combined text must
                // not be empty or setSpan throws.
                spannableString.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(is, 0, 1, 0);
            }
            // toString() returns plain text without the ImageSpan, so only the characters are
            // shown.
            tvQuestions.setText(spannableString.toString().trim());
        } else {
            // Html.fromHtml turns paragraph markup into "\n\n", and each such pair is removed
            // here.
            tvQuestions.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }

        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {
                AllDownloadedImageTable adt = new AllDownloadedImageTable(mContext);
                t.q(mContext).l("file://" + adt.getLocalImage(formQuestionDbModel.questionImage)).d(ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // When helptext is null, none of the visibility calls below run, so the freshly created
        // views keep their default visibility.
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {

                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(is, 0, 1, 0);
                    }
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + spannableString.toString().trim());
                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // This runs after the instruction-text check and overrides tvInst. With instruction
            // text but no file, tvInst ends GONE while tvInstruction stays VISIBLE.
            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    AllDownloadedImageTable adt = new AllDownloadedImageTable(mContext);
                    t.q(mContext).l("file://" + adt.getLocalImage(formQuestionDbModel.helptext.instruction_file)).d(ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }


        // This must come after the views above are built, because setView adds these fields to the
        // card.
        setView(formQuestionDbModel);
    }

    /**
     * Builds one question card, including any multi-field sub-questions, and adds it to llMain. It
     * also records the answer-view ids in arlDBAnswerList and arlDBMultiAnswerList.
     */
    private void setView(FormQuestionDbModel formQuestionDbModel) {
        try {
            llAnswer = new LinearLayout(mContext);
            llMultiField = new LinearLayout(mContext);
            LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll1.setMargins(0, 15, 0, 0);
            llAnswer.setLayoutParams(ll1);
            LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll2.setMargins(0, 15, 0, 0);
            llMultiField.setLayoutParams(ll2);
            llMultiField.setOrientation(LinearLayout.VERTICAL);
            // The field is overwritten for each question, so it always holds the validator for the
            // question built last. Inside the multi-field loop, that is the last sub-question.
            validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);
            viewGroup.setLayoutParams(ll1);
            // The long millisecond clock is cut to an int, which may be negative, and the minus
            // sign is then stripped so the id is positive. For example, a cast result of -123456
            // becomes id 123456.
            viewGroup.setId(Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", "")));
            FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
            formAnswerDbModel.viewId = String.valueOf(viewGroup.getId());
            formAnswerDbModel.questionData = formQuestionDbModel;
            formAnswerDbModel.questionId = formQuestionDbModel.questionId;
            // Each entry links the generated answer-view id to its question, in the order
            // questions are built.
            arlDBAnswerList.add(formAnswerDbModel);
            llAnswer.addView(viewGroup);
            /**
             * Check multiple field
             * */
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                // The block runs once for every list entry whose basic.question_id matches,
                // ignoring case. Each match clears and rebuilds arlDBMultiQuestionsList and adds
                // its sub-views again.
                for (int j = 0; j < formQuestionDbModelList.size(); j++)
                    if (formQuestionDbModel.questionId.equalsIgnoreCase(formQuestionDbModelList.get(j).basic.question_id)) {
                        FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(mContext);
                        /**
                         * Remove Previous data
                         * */
                        if (arlDBMultiQuestionsList.size() > 0)
                            arlDBMultiQuestionsList.clear();
                        arlDBMultiQuestionsList.addAll(followUpMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                        // With no stored rows for this multi-field question, the table is seeded
                        // from the question definitions and then read again. That way the loop
                        // below always draws from stored rows.
                        if (arlDBMultiQuestionsList.size() == 0) {

                            List<QuestionDetailsModel> list = new ArrayList<>();
                            list.addAll(new FollowUpMultifieldAnswerTable(mContext).getAllQuestion(appSession.getUserId(), formQuestionDbModel.questionId, strFormId, appSession.getUserLanguageId(), "-1"));
                            // insertToTable writes through myDatabase, so a closed handle is
                            // reopened first. The readers above are built from mContext instead.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FollowUpMultifieldAnswerTable(myDatabase).insertToTable(list, appSession.getUserId(), formQuestionDbModel.questionId,
                                    appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(),
                                    "QC1", strGenerateId);

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable1 = new FollowUpMultifieldAnswerTable(myDatabase);
                            arlDBMultiQuestionsList.addAll(followUpMultifieldAnswerTable1.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                        }

                        // Each sub-question gets its own title, image, instruction and answer
                        // view, stacked vertically in llMultiField.
                        for (FormQuestionDbModel formQuestionDbModel1 : arlDBMultiQuestionsList) {


                            TextView tvMultiQue = new TextView(mContext);
                            TextView tvInstructionMulti = new TextView(mContext);

                            ImageView ivQuestionMultiImage = new ImageView(mContext);
                            ImageView ivQuestionMultiInstructionImage = new ImageView(mContext);

                            if (CommonUtils.getDrawable(mContext, formQuestionDbModel1.questionTitle) != null) {
                                ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel1.questionTitle));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(is, 0, 1, 0);
                                }
                                tvMultiQue.setText(spannableString.toString().trim());
                            } else {
                                tvMultiQue.setText(String.valueOf(Html.fromHtml(formQuestionDbModel1.questionTitle)).replaceAll("\n\n", ""));
                            }
                            tvMultiQue.setTextColor(a.d(mContext, R.color.black));
                            if (formQuestionDbModel1.questionImage != null && formQuestionDbModel1.questionImage.length() > 0) {
                                try {
                                    AllDownloadedImageTable adt = new AllDownloadedImageTable(mContext);
                                    t.q(mContext).l("file://" + adt.getLocalImage(formQuestionDbModel1.questionImage)).d(ivQuestionMultiImage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Sub-question instruction text has no header line, unlike the main
                            // question's instruction.
                            if (formQuestionDbModel1.helptext != null) {

                                if (formQuestionDbModel1.helptext.instruction != null && formQuestionDbModel1.helptext.instruction.length() > 0) {
                                    if (CommonUtils.getDrawable(mContext, formQuestionDbModel1.helptext.instruction) != null) {
                                        ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel1.helptext.instruction));
                                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                        if (CommonUtils.firstString.length() > 0) {
                                            spannableString.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                        } else {
                                            spannableString.setSpan(is, 0, 1, 0);
                                        }
                                        tvInstructionMulti.setText(spannableString.toString().trim());
                                    } else {
                                        tvInstructionMulti.setText(Html.fromHtml(formQuestionDbModel1.helptext.instruction).toString().trim());
                                    }
                                }
                                if (formQuestionDbModel1.helptext.instruction_file != null && formQuestionDbModel1.helptext.instruction_file.length() > 0) {
                                    try {
                                        AllDownloadedImageTable adt = new AllDownloadedImageTable(mContext);
                                        t.q(mContext).l("file://" + adt.getLocalImage(formQuestionDbModel1.helptext.instruction_file)).d(ivQuestionMultiInstructionImage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, formQuestionDbModel1);
                            ViewGroup viewGroupMulti = getViewOnType.getView(formQuestionDbModel1);
                            viewGroupMulti.setLayoutParams(ll2);
                            // Uses the same clock-derived id scheme as the parent answer view, so
                            // the sub-answer view gets a positive id.
                            viewGroupMulti.setId(Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", "")));

                            tvMultiQue.setTextSize(18);
                            tvMultiQue.setLayoutParams(ll2);
                            tvInstructionMulti.setTextSize(18);
                            tvInstructionMulti.setLayoutParams(ll2);
                            // This replaces ll1 on the parent answer view with ll2. Both are
                            // MATCH_PARENT by WRAP_CONTENT with a top margin of 15, so the layout
                            // is unchanged.
                            viewGroup.setLayoutParams(ll2);
                            llMultiField.addView(tvMultiQue);
                            llMultiField.addView(ivQuestionMultiImage);
                            llMultiField.addView(tvInstructionMulti);
                            llMultiField.addView(ivQuestionMultiInstructionImage);
                            llMultiField.addView(viewGroupMulti);
                            FormAnswerDbModel formAnswerDbModel1 = new FormAnswerDbModel();
                            formAnswerDbModel1.viewId = String.valueOf(viewGroupMulti.getId());
                            formAnswerDbModel1.questionData = formQuestionDbModel1;
                            // multiFieldId ties each sub-answer to its parent multi-field
                            // question.
                            formAnswerDbModel1.multiFieldId = formQuestionDbModel.questionId;
                            arlDBMultiAnswerList.add(formAnswerDbModel1);
                        }
                    }
            }

            // Card children are added in a fixed order: title, title image, answer, multi-field
            // rows, instruction header, instruction text, instruction image.
            LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(ll1);
            // "label" questions get a different card background from answerable ones.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
                ll.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {

                ll.setBackground(a.f(mContext, R.drawable.bg_white_grey_stroke));
            }
            ll.setOrientation(LinearLayout.VERTICAL);
            // questionId must be a decimal integer string, because it becomes the card's view id.
            // A NumberFormatException here is not caught by the CustomException handler below.
            ll.setId(Integer.parseInt(formQuestionDbModel.questionId));
            ll.addView(tvQuestions);
            ll.addView(ivQuestionImage);
            ll.addView(llAnswer);
            LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll3.setMargins(10, 0, 10, 10);
            // This replaces ll2 from setView's start with side and bottom margins of 10 and no top
            // margin, once the multi-field rows sit inside the card.
            llMultiField.setLayoutParams(ll3);
            ll.addView(llMultiField);
            ll.addView(tvInst);
            ll.addView(tvInstruction);
            ll.addView(ivInstructionImage);
            // Ids are recorded in the same order the cards are added to llMain.
            questionIdList.add(ll.getId());
            llMain.addView(ll);
        } catch (CustomException e) {
            CommonUtils.showAlert((Activity) mContext, e.toString());
        }
    }

    /**
     * The parameter hides the field of the same name, and the field's element type differs. With
     * an empty list, an empty survey_detail is still submitted as "completed".
     */
    private void setOnlineData(List<FormQuestionDbModel> arlDBAnswerList) {
        List<AnswerFormData> survey_detail = new ArrayList<>();
        if (arlDBAnswerList.size() > 0) {
            for (int i = 0; i < arlDBAnswerList.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlDBAnswerList.get(i).questionId;
                answerFormData.question_key = arlDBAnswerList.get(i).questionKey;
                answerFormData.question_title = arlDBAnswerList.get(i).questionTitle;
                answerFormData.question_type = arlDBAnswerList.get(i).questionType;
                // Image, audio and signature answers are file paths whose contents are sent
                // Base64-encoded, subject to the size cap below.
                if (arlDBAnswerList.get(i).questionType.equalsIgnoreCase("image") || arlDBAnswerList.get(i).questionType.equalsIgnoreCase("audio") || arlDBAnswerList.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        // Media under 2 * 1024 * 1024 = 2,097,152 bytes is Base64-encoded. Larger
                        // files, or any failure here, send an empty string.
                        if (CommonUtils.getFileSizeInBytes(arlDBAnswerList.get(i).answer) < 2 * 1024 * 1024) {
                            answerFormData.question_answer = CommonUtils.toBase64(arlDBAnswerList.get(i).answer);
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arlDBAnswerList.get(i).questionType.equalsIgnoreCase("video") || arlDBAnswerList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        // Video and file answers have no upper size cap here. Only files of 2
                        // bytes or less are sent as an empty string.
                        if (CommonUtils.getFileSizeInBytes(arlDBAnswerList.get(i).answer) > 2) {
                            answerFormData.question_answer = CommonUtils.toBase64(arlDBAnswerList.get(i).answer);
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (arlDBAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            // answer holds a JSON list whose elements are themselves JSON-object
                            // strings, so each element is parsed a second time.
                            final List<String> forms = new Gson().k(arlDBAnswerList.get(i).answer, ArrayList.class);
                            // If one element fails, the remaining sub-answers are skipped. Those
                            // already added are kept, and the parent entry is still added to
                            // survey_detail below.
                            for (int j = 0; j < forms.size(); j++) {
                                JsonObject jsonObject = new Gson().k(forms.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObject.y("question_id").m();
                                answerForm.question_key = jsonObject.y("question_key").m();
                                answerForm.question_title = jsonObject.y("question_title").m();
                                answerForm.question_type = jsonObject.y("question_type").m();
                                // Sub-answers follow the same size rules as top-level answers:
                                // under 2,097,152 bytes for image, audio and signature, and over 2
                                // bytes for video and file.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        if (CommonUtils.getFileSizeInBytes(jsonObject.y("question_answer").m()) < 2 * 1024 * 1024) {
                                            answerForm.question_answer = CommonUtils.toBase64(jsonObject.y("question_answer").m());
                                        } else {
                                            answerForm.question_answer = "";
                                        }
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        if (CommonUtils.getFileSizeInBytes(jsonObject.y("question_answer").m()) > 2) {
                                            answerForm.question_answer = CommonUtils.toBase64(jsonObject.y("question_answer").m());
                                        } else {
                                            answerForm.question_answer = "";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else
                                    answerForm.question_answer = jsonObject.y("question_answer").m();
                                answerFormData.multifield_answer.add(answerForm);
                            }
                            Log.e("Data", arlDBAnswerList.get(i).answer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        answerFormData.question_answer = arlDBAnswerList.get(i).answer != null ? arlDBAnswerList.get(i).answer : "";


                }
                survey_detail.add(answerFormData);
            }

        }
        submitFormAPI(survey_detail, "completed");
    }
}
