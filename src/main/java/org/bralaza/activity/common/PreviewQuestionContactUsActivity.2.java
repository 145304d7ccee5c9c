package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.SyncContactInfoTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Previews a contact-info form one question at a time. The "verify" radio button locks the stored
 * answer read-only, and the "edit" radio button reopens it for changes.
 */
public class PreviewQuestionContactUsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    private Activity mContext;
    private ActivityPreviewQuestionsBinding binding;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;

    private String latitude, longitude, startDate;
    private String strFormId, strFrom, strStakeHolderId, strQcType, strBatchId;
    /**
     * Index into arlDBQuestionsList for the question on screen. The click handlers and the saved
     * answer row both use it, so it must stay within the list bounds while the list is non-empty.
     */
    private int questionPointer = 0;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    /**
     * Input views of the current MultipleFields question. The order must match the entries of that
     * question's stored answer, because the verify handler pairs them by index.
     */
    private List<View> viewMultiList = new ArrayList<>();

    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    /**
     * Each extra replaces the field only when present, so a missing extra leaves the field at its
     * previous value (null at first). An empty qc_type also leaves strQcType null. The batch key
     * is read as "btach_id", so senders must use that exact spelling.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("from") != null)
            strFrom = getIntent().getStringExtra("from");
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
    }

    /**
     * ansValue must not be null, or trim() throws. A whitespace-only value such as "  " counts as
     * unanswered ("0"). The row is flagged corrected (1) only while the edit button is checked,
     * and it stores questionPointer as the question position.
     */
    private void saveValueOfAnswerInDatabase(String questionId, String ansText, String ansValue, String questionType) {
        // Reopen the handle if an earlier step closed it, because the table wrapper is built on
        // whatever handle is current.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
        String isAnswered = "0";
        if (ansValue.trim().length() != 0) {
            isAnswered = "1";
        }
        int isCorrected = 0;
        if (binding.rbIncorrect.isChecked()) {
            isCorrected = 1;
        }
        contactInfoFormQuestionAnswerTable.submitAnswerByQuestion(ansText, questionId, ansValue, isAnswered, questionType, strFormId, appSession.getUserLanguageId(), isCorrected, questionPointer, strStakeHolderId, startDate);
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_green));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
    }

    private void setListeners() {
        binding.tvSubmitPartially.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until questions are loaded and a view group is current. Exceptions
                // are only printed, so a failure partway through can leave some views enabled and
                // others not.
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        // Single-field questions get every child re-enabled and their answer
                        // reset. MultipleFields only re-enables its views and keeps the text
                        // already shown.
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                View row_resp = viewGroup.getChildAt(i);
                                row_resp.setEnabled(true);
                            }

                            getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            for (View view : viewMultiList) {
                                view.setEnabled(true);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                View row_resp = viewGroup.getChildAt(i);
                                row_resp.setEnabled(false);
                            }
                            // Children are disabled first, then the previously stored answer is
                            // put back into the view group.
                            getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            Gson gson = new Gson();
                            // Elements come back from Gson as generic JSON values, so each one is re-parsed from its text
                            ArrayList<?> multiAnswerList = gson.k(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
                            // The loop follows the stored entries, so viewMultiList needs at least
                            // that many views, or get(i) throws and the disabling loop below is
                            // skipped. A view that is not an EditText keeps its current content.
                            for (int i = 0; i < multiAnswerList.size(); i++) {
                                AnswerForm answerForm = gson.k(multiAnswerList.get(i).toString(), AnswerForm.class);
                                if (viewMultiList.get(i) instanceof EditText) {
                                    EditText editText = (EditText) viewMultiList.get(i);
                                    editText.setText(answerForm.question_answer);
                                }
                            }
                            for (View view : viewMultiList) {
                                view.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds one AnswerFormData per question and saves them all as one completed record. It then
     * refreshes the form list and opens the confirmation screen. An empty list still writes a
     * record with no answers.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> answerData) {
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        if (answerData.size() > 0) {
            for (int i = 0; i < answerData.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = answerData.get(i).questionId;
                // A null answer is stored as an empty string for every type unless a branch below
                // overrides it.
                answerFormData.question_answer = answerData.get(i).answer != null ? answerData.get(i).answer : "";
                answerFormData.question_key = answerData.get(i).questionKey;
                answerFormData.question_title = answerData.get(i).questionTitle;
                answerFormData.question_type = answerData.get(i).questionType;
                // For image, audio and signature answers, a non-empty answer is also written to
                // AllAnswerImagesTable, keyed by user, stakeholder and question. If that write
                // throws, the answer is cleared to "".
                if (answerData.get(i).questionType.equalsIgnoreCase("image") || answerData.get(i).questionType.equalsIgnoreCase("audio") || answerData.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = answerData.get(i).answer;
                        if (answerData.get(i).answer != null && !answerData.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, answerData.get(i).questionId, answerData.get(i).answer);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (answerData.get(i).questionType.equalsIgnoreCase("video") || answerData.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = answerData.get(i).answer;
                        if (answerData.get(i).answer != null && !answerData.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, answerData.get(i).questionId, answerData.get(i).answer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (answerData.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(myDatabase);
                    List<AnswerForm> multifieldAnswer = multiFieldContactInfoTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, answerData.get(i).questionId);
                    if (multifieldAnswer != null) {
                        for (AnswerForm answerForm : multifieldAnswer) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        Gson gson = new Gson();
                        answerFormData.question_answer = gson.z(answerFormData.multifield_answer).toString();
                    }
                    try {
                        Gson gson = new Gson();
                        List<String> multiAnswerList = gson.k(answerData.get(i).answer, ArrayList.class);
                        if (multiAnswerList != null) {
                            for (int j = 0; j < multiAnswerList.size(); j++) {
                                // Each list entry is itself JSON text for one sub-answer, carrying
                                // question_id, question_key, question_title, question_type and
                                // question_answer.
                                JsonObject jsonObj = gson.k(multiAnswerList.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObj.y("question_id").m();
                                answerForm.question_key = jsonObj.y("question_key").m();
                                answerForm.question_title = jsonObj.y("question_title").m();
                                answerForm.question_type = jsonObj.y("question_type").m();
                                // Same split as the top-level types. An image, audio or signature
                                // read failure leaves "", and a video or file failure leaves
                                // question_answer unset.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsonObj.y("question_answer").m();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObj.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsonObj.y("question_answer").m();
                                }
                                answerFormData.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", answerData.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = answerData.get(i).answer != null ? answerData.get(i).answer : "";
                }
                answerFormDataList.add(answerFormData);
            }
        }
        SyncContactInfoTable syncContactInfoTable = null;
        if (strQcType != null) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncContactInfoTable = new SyncContactInfoTable(myDatabase);

        } else {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncContactInfoTable = new SyncContactInfoTable(myDatabase);
        }
        // The record is always saved as "completed" with sync flag 0. The created and updated
        // timestamps are both taken at save time.
        String status = "completed";
        syncContactInfoTable.insertToTable(answerFormDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), status, 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        updateFormList(status);
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, FormConfirmationActivity.class);
        startActivityForResult(intent, 6);
    }

}
