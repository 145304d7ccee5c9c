package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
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
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

public class FollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityFollowUpBinding binding;
    private AppSession appSession;
    private Activity mContext;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private String strFormId;
    private String strProjectId = "", strSubjectId = "", strActivityId = "";
    private String strStakeHolderId;
    private SQLiteDatabase myDatabase;
    private ViewGroup viewGroup;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();


    /**
     * Converts the stored questions into AnswerFormData entries and submits them with the status
     * "completed".
     */
    private void setOnlineData(List<FormQuestionDbModel> arlForm) {
        List<AnswerFormData> survey_detail = new ArrayList<>();
        if (arlForm.size() > 0) {
            for (int arlPos = 0; arlPos < arlForm.size(); arlPos++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlForm.get(arlPos).questionId;
                answerFormData.question_key = arlForm.get(arlPos).questionKey;
                answerFormData.question_title = arlForm.get(arlPos).questionTitle;
                answerFormData.question_type = arlForm.get(arlPos).questionType;
                if (arlForm.get(arlPos).questionType.equalsIgnoreCase("image") ||
                        arlForm.get(arlPos).questionType.equalsIgnoreCase("audio") || arlForm.get(arlPos).questionType.equalsIgnoreCase("signature")) {
                    try {
                        double file = CommonUtils.getFileSizeInBytes(arlForm.get(arlPos).answer);
                        // Media answers are sent only below 2 * 1024 * 1024 = 2,097,152 bytes.
                        // Larger files, or a size lookup that throws, send an empty string, so the
                        // question stays in the payload without its file.
                        if (file < 2 * 1024 * 1024)
                            answerFormData.question_answer = arlForm.get(arlPos).answer;
                        else
                            answerFormData.question_answer = "";

                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arlForm.get(arlPos).questionType.equalsIgnoreCase("video") || arlForm.get(arlPos).questionType.equalsIgnoreCase("file")) {
                    try {
                        double file = CommonUtils.getFileSizeInBytes(arlForm.get(arlPos).answer);
                        if (file > 2)
                            answerFormData.question_answer = arlForm.get(arlPos).answer;
                        else
                            answerFormData.question_answer = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arlForm.get(arlPos).questionType.equalsIgnoreCase("MultipleFields")) {
                    String strMultiField = arlForm.get(arlPos).answer;
                    try {
                        // A MultipleFields answer is stored as a JSON array whose elements are
                        // themselves JSON strings, so each element is parsed a second time into an
                        // object. If any parse fails, the remaining entries are skipped, but the
                        // question is still added with the entries built so far.
                        List<String> menuList1 = new Gson().k(strMultiField, ArrayList.class);
                        for (int multiPos = 0; multiPos < menuList1.size(); multiPos++) {
                            JsonObject jsonArray = new Gson().k(menuList1.get(multiPos), JsonObject.class);
                            AnswerForm answer_form = new AnswerForm();
                            answer_form.question_id = jsonArray.y("question_id").m();
                            answer_form.question_key = jsonArray.y("question_key").m();
                            answer_form.question_title = jsonArray.y("question_title").m();
                            answer_form.question_type = jsonArray.y("question_type").m();
                            // Sub-answers follow the same size rules as top-level answers.
                            if (answer_form.question_type.equalsIgnoreCase("image") ||
                                    answer_form.question_type.equalsIgnoreCase("audio") || answer_form.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    double file = CommonUtils.getFileSizeInBytes(jsonArray.y("question_answer").m());
                                    if (file < 2 * 1024 * 1024)
                                        answer_form.question_answer = jsonArray.y("question_answer").m();
                                    else
                                        answer_form.question_answer = "";

                                } catch (Exception e) {
                                    answer_form.question_answer = "";
                                    e.printStackTrace();
                                }
                            } else if (answer_form.question_type.equalsIgnoreCase("video") || answer_form.question_type.equalsIgnoreCase("file")) {
                                try {
                                    double file = CommonUtils.getFileSizeInBytes(jsonArray.y("question_answer").m());
                                    if (file > 2)
                                        answer_form.question_answer = jsonArray.y("question_answer").m();
                                    else
                                        answer_form.question_answer = "";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                answer_form.question_answer = jsonArray.y("question_answer").m();

                            }

                            answerFormData.multifield_answer.add(answer_form);
                        }
                        Log.e("Data", arlForm.get(arlPos).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Null answers for plain question types are sent as an empty string.
                    answerFormData.question_answer = arlForm.get(arlPos).answer != null ? arlForm.get(arlPos).answer : "";
                }
                // Every question is added whatever its type, so survey_detail keeps the order of
                // arlForm.
                survey_detail.add(answerFormData);
            }

        }
        // Submission happens even when arlForm is empty, in which case an empty list is sent.
        submitFormAPI(survey_detail, "completed");
    }

    /**
     * Resets the question header: the key, background, title, image and help text. Label questions
     * get a different background from answerable ones.
     */
    private void setValueToScreen(FormQuestionDbModel objFormQues, boolean b) {
        binding.tvQuesKey.setVisibility(View.GONE);
        if (objFormQues.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // When a drawable is found, the displayed text comes from CommonUtils.firstString and
        // secondString rather than from questionTitle itself.
        if (CommonUtils.getDrawable(this, objFormQues.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, objFormQues.questionTitle));
            SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                // The image span covers the last character of CommonUtils.firstString, or the
                // first character of the combined text when firstString is empty. The combined
                // text must therefore be at least one character long, or setSpan throws.
                spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannable.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(spannable.toString().trim());
        } else {
            // Html.fromHtml adds blank lines after block elements, and these are stripped from the
            // title.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(objFormQues.questionTitle)).replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));
        if (objFormQues.questionImage != null && objFormQues.questionImage.length() > 0) {
            try {
                // The shared database handle may have been closed elsewhere, so it is reopened
                // from DbHelper before each table is used. The same check guards every table
                // access below.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable objAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                t.q(mContext).l("file://" + objAllDownloadedImageTable.getLocalImage(objFormQues.questionImage)).d(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (objFormQues.helptext != null) {
            if (objFormQues.helptext.instruction != null && objFormQues.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, objFormQues.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, objFormQues.helptext.instruction));
                    SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannable.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannable.toString().trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(objFormQues.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            if (objFormQues.helptext.instruction_file != null && objFormQues.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AllDownloadedImageTable objAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    t.q(mContext).l("file://" + objAllDownloadedImageTable.getLocalImage(objFormQues.helptext.instruction_file)).d(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // A multiple_answers value of "1" shows the add and remove controls. The field must be
        // non-null, since equalsIgnoreCase is called on it.
        if (objFormQues.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        // When b is false, the existing answer views are left as they are and only the header is
        // refreshed.
        if (b) {
            setView(objFormQues, false);
        }
    }

    /**
     * Builds the answer view for one question. With isAddMore set, another answer block is
     * appended with a 10 px top margin and tracked in addMoreResponse. Otherwise, all existing
     * answer views are replaced. The viewGroup and validationOfAllView fields always end up
     * referring to the last view built.
     */
    private void setView(FormQuestionDbModel arlUpdatedAnswersList, boolean isAddMore) {
        /**
         * show selected question option
         */
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, arlUpdatedAnswersList);
            viewGroup = getViewOnType.getView(arlUpdatedAnswersList);
            if (isAddMore) {
                LinearLayout.LayoutParams llpName = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llpName.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(llpName);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            if (arlUpdatedAnswersList.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpMultifieldAnswerTable objMultiAnswer = new FollowUpMultifieldAnswerTable(myDatabase);
                // Clearing first stops a rebuild from stacking a second copy of the sub-questions.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();
                // Sub-questions are reloaded for this user, question, project, activity, subject,
                // form, language and stakeholder.
                arlDBMultiQuestionsList.addAll(objMultiAnswer.getAllQuestionAnswerList(appSession.getUserId(), arlUpdatedAnswersList.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                if (arlDBMultiQuestionsList.size() > 0) {
                    // Each sub-question gets its title-replacement and autofill rows appended, and
                    // a fresh LogicModel holding the form skip pattern, validation conditions and
                    // field skip pattern.
                    for (int ma = 0; ma < arlDBMultiQuestionsList.size(); ma++) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        QuestionTitleReplacementTable objQuestionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBMultiQuestionsList.get(ma).replacement_setting_data.addAll(objQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId));

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AutoFillQuestionTable objAutoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBMultiQuestionsList.get(ma).autofill_setting_data.addAll(objAutoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId));

                        LogicModel object = new LogicModel();
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable objFormSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        object.form_skip_pattern = objFormSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ValidationConditionTable objValidationConditionTable = new ValidationConditionTable(myDatabase);
                        object.validation_conditions = objValidationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FieldSkipPatternTable objFieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        object.field_skip_pattern = objFieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId);
                        arlDBMultiQuestionsList.get(ma).logic = object;
                    }
                }
                // The counter is 1-based and feeds the view ids assigned below.
                int iCount = 0;
                for (FormQuestionDbModel objFormQues : arlDBMultiQuestionsList) {
                    iCount++;
                    TextView tvMultiTitle = new TextView(mContext);
                    TextView tvMultiInst = new TextView(mContext);
                    ImageView ivMultiImage = new ImageView(mContext);
                    ImageView ivMultiInstImage = new ImageView(mContext);
                    if (CommonUtils.getDrawable(this, objFormQues.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, objFormQues.questionTitle));
                        SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannable.setSpan(imageSpan, 0, 1, 0);
                        }
                        tvMultiTitle.setText(spannable.toString().trim());
                    } else {
                        tvMultiTitle.setText(String.valueOf(Html.fromHtml(objFormQues.questionTitle)).replaceAll("\n\n", ""));
                    }
                    tvMultiTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));
                    if (objFormQues.questionImage != null && objFormQues.questionImage.length() > 0) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable objAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            t.q(mContext).l("file://" + objAllDownloadedImageTable.getLocalImage(objFormQues.questionImage)).d(ivMultiImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (objFormQues.helptext != null) {
                        if (objFormQues.helptext.instruction != null && objFormQues.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(this, objFormQues.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, objFormQues.helptext.instruction));
                                SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannable.setSpan(imageSpan, 0, 1, 0);
                                }
                                tvMultiInst.setText(spannable.toString().trim());
                            } else {
                                tvMultiInst.setText(Html.fromHtml(objFormQues.helptext.instruction).toString().trim());
                            }
                        }
                        if (objFormQues.helptext.instruction_file != null && objFormQues.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                AllDownloadedImageTable objAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                t.q(mContext).l("file://" + objAllDownloadedImageTable.getLocalImage(objFormQues.helptext.instruction_file)).d(ivMultiInstImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, objFormQues);
                    viewGroup = getViewOnType.getView(objFormQues);
                    // Ids are assigned as iCount + 1000, so the first sub-question gets 1001 and
                    // the third gets 1003. iCount restarts at zero on every call, so each add-more
                    // block reuses the same ids.
                    viewGroup.setId(iCount + 1000);


                    tvMultiTitle.setTextSize(15);
                    // One LayoutParams instance is shared by the title and instruction views, so
                    // both get the same 15 px top margin.
                    LinearLayout.LayoutParams llpName = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    llpName.setMargins(0, 15, 0, 0);
                    tvMultiTitle.setLayoutParams(llpName);
                    tvMultiInst.setTextSize(15);
                    tvMultiInst.setLayoutParams(llpName);
                    // Each sub-question is laid out in this order: title, question image,
                    // instruction, instruction image, then the answer view.
                    binding.llMultiField.addView(tvMultiTitle);
                    binding.llMultiField.addView(ivMultiImage);
                    binding.llMultiField.addView(tvMultiInst);
                    binding.llMultiField.addView(ivMultiInstImage);
                    binding.llMultiField.addView(viewGroup);
                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // viewId is the decimal text of the view id with any minus sign removed; for
                    // example, id 1003 is stored as "1003".
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = objFormQues;
                    // multiFieldId links the sub-answer back to its parent MultipleFields
                    // question.
                    formAnswerDbModel.multiFieldId = arlUpdatedAnswersList.questionId;

                    // This list is appended on every call and is not cleared here, so it holds
                    // entries from every rebuild.
                    arlDBMultiAnswerList.add(formAnswerDbModel);
                    if (isAddMore) {
                        // Added only when some stored entry belongs to another multi-field question
                        boolean flag = false;
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel data : tempDBMultiAnswerList) {
                                if (!data.multiFieldId.equalsIgnoreCase(arlUpdatedAnswersList.questionId)) {
                                    flag = true;
                                }
                            }
                            if (!flag) {
                                continue;
                            } else {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                        }
                    }
                }
            } else {
                // A question of any other type clears sub-field views left over from a previous
                // MultipleFields question.
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            // View-construction errors are shown as an alert. Views added before the error stay on
            // screen.
            CommonUtils.showAlert(this, e.toString());
        }
    }

}
