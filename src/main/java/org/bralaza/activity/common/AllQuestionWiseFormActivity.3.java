package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import e.b.a.t;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

/**
 * Shows form questions one at a time and, once the form is done, stores every answer offline, then
 * starts follow-up and tracking generation before opening the confirmation screen.
 */
public class AllQuestionWiseFormActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private TextView tvQuestions, tvInstruction, tvInst;
    private ImageView ivQuestionImage, ivInstructionImage;
    private Activity mContext;
    private AppSession appSession;
    private String strFormId, strUID, strBatchId, latitude, longitude, strStakeHolderId, strQcType, startDate;
    private SQLiteDatabase myDataBase;

    /**
     * Turns each question into an AnswerFormData row, in the same order as arrQuestion. An empty
     * list still writes a completed sync row with no answers.
     */
    private void setOfflineData(List<FormQuestionDbModel> arrQuestion) {
        List<AnswerFormData> alAnswerData = new ArrayList<>();
        if (arrQuestion.size() > 0) {
            for (int i = 0; i < arrQuestion.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arrQuestion.get(i).questionId;
                answerFormData.question_answer = arrQuestion.get(i).answer != null ? arrQuestion.get(i).answer : "";
                answerFormData.question_key = arrQuestion.get(i).questionKey;
                answerFormData.question_title = arrQuestion.get(i).questionTitle;
                answerFormData.question_type = arrQuestion.get(i).questionType;
                if (arrQuestion.get(i).questionType.equalsIgnoreCase("image") || arrQuestion.get(i).questionType.equalsIgnoreCase("audio") || arrQuestion.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        // Media answers keep the raw stored value, so a null answer stays null
                        // here instead of the "" default set above.
                        answerFormData.question_answer = arrQuestion.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            // The handle is reopened through DbHelper whenever it is found closed.
                            // The same check comes before every table use below, so each table
                            // always gets an open database.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDataBase);
                            // Media answers are also recorded per question in
                            // AllAnswerImagesTable, keyed by user, project, subject, stakeholder,
                            // form and strUID.
                            answerImagesTable.insertToTable(appSession.getUserId(), appSession.getProjectId(), appSession.getSubjectId(), strStakeHolderId, strFormId, arrQuestion.get(i).questionId, arrQuestion.get(i).answer, null, strUID);
                        }
                    } catch (Exception ed) {
                        // An image, audio or signature answer whose recording fails is blanked.
                        // Video and file answers below keep their value on failure.
                        answerFormData.question_answer = "";
                        ed.printStackTrace();
                    }
                } else if (arrQuestion.get(i).questionType.equalsIgnoreCase("video") || arrQuestion.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = arrQuestion.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDataBase);
                            answerImagesTable.insertToTable(appSession.getUserId(), appSession.getProjectId(), appSession.getSubjectId(), strStakeHolderId, strFormId, arrQuestion.get(i).questionId, arrQuestion.get(i).answer, null, strUID);
                        }
                    } catch (Exception ed) {
                        ed.printStackTrace();
                    }
                } else if (arrQuestion.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    try {
                        // The MultipleFields answer is a JSON array of JSON strings, and each
                        // element is parsed again as an object. A failure partway keeps the
                        // entries already added and drops the rest.
                        List<String> multifields = new Gson().k(arrQuestion.get(i).answer, ArrayList.class);
                        for (int j = 0; j < multifields.size(); j++) {
                            AnswerForm form = new AnswerForm();
                            JsonObject jsonObject = new Gson().k(multifields.get(j), JsonObject.class);
                            // Each nested entry must carry question_id, question_key,
                            // question_title and question_type. A missing key throws and ends the
                            // loop for this question.
                            form.question_id = jsonObject.y("question_id").m();
                            form.question_key = jsonObject.y("question_key").m();
                            form.question_title = jsonObject.y("question_title").m();
                            form.question_type = jsonObject.y("question_type").m();
                            if (form.question_type.equalsIgnoreCase("image") || form.question_type.equalsIgnoreCase("audio") || form.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    form.question_answer = jsonObject.y("question_answer").m();
                                } catch (Exception ed) {
                                    form.question_answer = "";
                                    ed.printStackTrace();
                                }
                            } else if (form.question_type.equalsIgnoreCase("video") || form.question_type.equalsIgnoreCase("file")) {
                                try {
                                    form.question_answer = jsonObject.y("question_answer").m();
                                } catch (Exception ed) {
                                    ed.printStackTrace();
                                }
                            } else {
                                form.question_answer = jsonObject.y("question_answer").m();
                            }
                            // The parent question_answer keeps the raw JSON text; the parsed
                            // sub-answers go only into multifield_answer.
                            answerFormData.multifield_answer.add(form);
                        }
                        Log.e("Data", arrQuestion.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = arrQuestion.get(i).answer != null ? arrQuestion.get(i).answer : "";
                }
                alAnswerData.add(answerFormData);
            }
        }
        if (strQcType != null) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncStudyFormTable studyFormTable = new SyncStudyFormTable(myDataBase);
            studyFormTable.insertToTable(alAnswerData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        } else {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncStudyFormTable studyFormTable = new SyncStudyFormTable(myDataBase);
            studyFormTable.insertToTable(alAnswerData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        }
        // The form is marked completed only after the answer row has been inserted.
        updateFormList("completed");
        StakeHolderListModel stakeHolderListModel = null;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // A failed lookup leaves stakeHolderListModel null, and that null is still passed to
            // follow-up and tracking generation.
            stakeHolderListModel = new PendingStakeHolderListTable(myDataBase).getOnePendingStakeHoldersBy(strStakeHolderId);
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
            FollowUpConfigurationModel configurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId);

            if (configurationModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);

                // A follow-up is generated only when no stop record exists for this stakeholder,
                // this referring form and the configured follow-up form.
                if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), appSession.getSubjectId(), strStakeHolderId, configurationModel.form_id, strFormId) == null) {
                    GenerateFollowUpFormUtils followUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                    followUpFormUtils.generateFollowUp(appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), stakeHolderListModel, configurationModel);
                }
            }
            //start tracking
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingActiveDeactiveSettingTable activeDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
            // Tracking runs independently of follow-up. Both can be generated for the same
            // submission.
            TrackingSettingModel trackingSettingModel = activeDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingFormUtils trackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                trackingFormUtils.generateTracking(appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
            }

            // With nothing generated, the confirmation screen (request code 6) opens at once.
            // Otherwise the toast and screen wait 500 ms.
            if (configurationModel == null && trackingSettingModel == null) {
                Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, FormConfirmationActivity.class);
                startActivityForResult(intent, 6);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AllQuestionWiseFormActivity.this, FormConfirmationActivity.class);
                        startActivityForResult(intent, 6);
                    }
                }, 500);
            }
        } catch (
                Exception ed) {
            ed.printStackTrace();
        }
    }

    /**
     * Builds fresh views on every call, so the fields always point at the views of the current
     * question.
     */
    private void setValueToScreen(FormQuestionDbModel questionModel) {
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);
        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);
        tvQuestions.setTextSize(18);
        tvInst.setTextSize(18);
        tvInstruction.setTextSize(18);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 0);
        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);
        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(androidx.core.content.a.d(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(androidx.core.content.a.d(mContext, R.color.black));
        // CommonUtils.firstString and secondString are read right after getDrawable, so that call
        // must leave them set for this same text.
        if (CommonUtils.getDrawable(mContext, questionModel.questionTitle) != null) {
            Drawable d = CommonUtils.getDrawable(mContext, questionModel.questionTitle);
            ImageSpan imageSpan = new ImageSpan(d);
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                // The image span covers the last character of firstString. For example, a
                // firstString of length 3 gives span 2..3. With an empty firstString the span
                // covers character 0, so the combined string needs at least one character.
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            // toString() returns only the characters, so the TextView receives plain text.
            tvQuestions.setText(spannableString.toString().trim());
        } else
            tvQuestions.setText(String.valueOf(Html.fromHtml(questionModel.questionTitle)).replaceAll("\n\n", ""));
        //Set Question Image
        if (questionModel.questionImage != null && questionModel.questionImage.length() > 0) {
            try {
                AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext);
                t.q(mContext).l("file://" + downloadedImageTable.getLocalImage(questionModel.questionImage)).d(ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Setting values to Help Text
        if (questionModel.helptext != null) {
            //Setting instruction text
            if (questionModel.helptext.instruction != null && questionModel.helptext.instruction.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(mContext, questionModel.helptext.instruction) != null) {
                    Drawable d = CommonUtils.getDrawable(mContext, questionModel.helptext.instruction);
                    ImageSpan imageSpan = new ImageSpan(d);
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    // The localized instruction label comes first, on its own line.
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + spannableString.toString().trim());
                } else
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(questionModel.helptext.instruction).toString().trim());
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }
            //Setting instruction image
            if (questionModel.helptext.instruction_file != null && questionModel.helptext.instruction_file.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext);
                    t.q(mContext).l("file://" + downloadedImageTable.getLocalImage(questionModel.helptext.instruction_file)).d(ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }
        setView(questionModel);
    }
}
