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
import org.bralaza.database.DbHelper;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.SyncStudyFormTable;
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
 * Previews a study form's stored answers one question at a time. Verify (rbCorrect) locks the
 * answer views and restores the stored answer; Edit (rbIncorrect) unlocks them. The finished set
 * is written as a "completed" sync row.
 */
public class PreviewQuestionStudyFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private String strFormId;
    private ActivityPreviewQuestionsBinding binding;
    /**
     * Index into arlDBQuestionsList of the question on screen. The listeners call
     * get(questionPointer), so it must stay in range while the list is non-empty. It is also saved
     * with each answer as its position.
     */
    private int questionPointer = 0;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strFrom;
    private String strUID;
    /**
     * Stays null unless the intent carries a non-empty "qc_type"; an empty extra counts as absent.
     */
    private String strQcType = null;
    private String strBatchId;
    private String strStakeHolderId;
    private Activity mContext;

    private ViewGroup viewGroup;
    private GetViewOnType getViewOnType;
    /**
     * Views of a MultipleFields question, in the same order as the entries of its stored answer
     * array. Verify matches them by index.
     */
    private List<View> viewMultiList = new ArrayList<>();
    private String latitude, longitude;
    private String startDate;


    /**
     * Must run after getIntentValues, because tvId reads strStakeHolderId and strUID; before that
     * it would show "null".
     */
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // The labels are swapped in: rbIncorrect acts as Edit and rbCorrect as Verify.
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
        binding.tvSubmitPartially.setVisibility(View.GONE);
    }

    /**
     * A field is only assigned when its extra is present, so a missing extra leaves the field
     * null.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("from") != null) {
            strFrom = getIntent().getStringExtra("from");
        }
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        // The key is read exactly as spelled here; the sender must use the same spelling.
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
    }


    /**
     * ans must be non-null, since it is trimmed. answerIsEdit is "1" for any non-blank answer and
     * "0" for empty or whitespace-only input. The int passed after the language id is 1 only while
     * Edit is checked.
     */
    private void saveValueOfAnswerInDatabase(String qId, String ansId, String ans, String qtext) {
        // myDatabase may already be closed here; a writable handle is fetched again before the
        // table wrapper is built.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        FormActivityQuestionsTable activityQuestionstable = new FormActivityQuestionsTable(myDatabase);
        String answerIsEdit = "0";
        if (ans.trim().length() != 0)
            answerIsEdit = "1";
        int i = 0;
        if (binding.rbIncorrect.isChecked()) {
            i = 1;
        }
        activityQuestionstable.submitAnswerByQuestion(ansId, qId, ans, answerIsEdit, qtext, strFormId, appSession.getUserLanguageId(), i, questionPointer, strStakeHolderId, startDate);
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_green));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
    }

    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));


        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until questions are loaded and a question view exists.
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        // MultipleFields questions keep their inputs in viewMultiList rather than
                        // as children of viewGroup.
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(true);
                                }
                            }
                            getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            for (View view : viewMultiList) {
                                view.setEnabled(true);
                            }
                        }
                    } catch (Exception e) {
                        // Failures are only logged; the radio button stays checked even if the
                        // views were not updated.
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
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(false);
                                }
                            }
                            getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            Gson gson = new Gson();
                            // elements are whatever Gson parsed from the stored JSON array
                            ArrayList<Object> arrayList = gson.k(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
                            // Assumes viewMultiList has at least as many views as stored entries.
                            // A shorter list throws before the disable loop below, leaving the
                            // views enabled.
                            for (int i = 0; i < arrayList.size(); i++) {
                                AnswerForm answerForm = gson.k(arrayList.get(i).toString(), AnswerForm.class);
                                // Non-EditText views keep their current content; only their
                                // enabled state changes.
                                if (viewMultiList.get(i) instanceof EditText) {
                                    ((EditText) viewMultiList.get(i)).setText(answerForm.question_answer);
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
     * Builds one AnswerFormData per question and stores them as a "completed" row. It then updates
     * the form list and opens FormConfirmationActivity. An empty list still inserts a row and
     * continues.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> arlDBQuestionsList2) {
        List<AnswerFormData> arlAnswerFormData = new ArrayList<>();

        if (arlDBQuestionsList2.size() > 0) {
            for (int i = 0; i < arlDBQuestionsList2.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlDBQuestionsList2.get(i).questionId;
                // A null answer is stored as "".
                answerFormData.question_answer = arlDBQuestionsList2.get(i).answer != null ? arlDBQuestionsList2.get(i).answer : "";
                answerFormData.question_key = arlDBQuestionsList2.get(i).questionKey;
                answerFormData.question_title = arlDBQuestionsList2.get(i).questionTitle;
                answerFormData.question_type = arlDBQuestionsList2.get(i).questionType;

                // Media answers are copied as they are, so they can be null here, unlike the
                // default branch. A non-empty answer is also written to AllAnswerImagesTable for
                // this user, stakeholder and question. On failure the answer is cleared to "".
                if (arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("image") || arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("audio") || arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = arlDBQuestionsList2.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDatabase).updateAns(appSession.getUserId(), strStakeHolderId, arlDBQuestionsList2.get(i).questionId, arlDBQuestionsList2.get(i).answer);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("video") || arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = arlDBQuestionsList2.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDatabase).updateAns(appSession.getUserId(), strStakeHolderId, arlDBQuestionsList2.get(i).questionId, arlDBQuestionsList2.get(i).answer);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldFormActivityQuestionsTable object = new MultiFieldFormActivityQuestionsTable(myDatabase);
                    List<AnswerForm> result = object.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, arlDBQuestionsList2.get(i).questionId);
                    if (result != null) {
                        for (AnswerForm answerForm : result) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        Gson gson = new Gson();
                        answerFormData.question_answer = gson.z(answerFormData.multifield_answer).toString();
                    }
                    try {
                        // If the stored answer cannot be read, the catch below skips every old
                        // entry, but the table rows stay.
                        List<String> arrOldAnswer = new Gson().k(arlDBQuestionsList2.get(i).answer, ArrayList.class);
                        if (arrOldAnswer != null) {
                            for (int j = 0; j < arrOldAnswer.size(); j++) {
                                JsonObject jsnObj = new Gson().k(arrOldAnswer.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsnObj.y("question_id").m();
                                answerForm.question_key = jsnObj.y("question_key").m();
                                answerForm.question_title = jsnObj.y("question_title").m();
                                answerForm.question_type = jsnObj.y("question_type").m();
                                // Media entries fall back to "" and are kept. Video and file
                                // entries keep a null answer. For any other type, a failure ends
                                // the loop through the outer catch.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsnObj.y("question_answer").m();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsnObj.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsnObj.y("question_answer").m();
                                }
                                answerFormData.multifield_answer.add(answerForm);
                            }

                        }
                        Log.e("Data", arlDBQuestionsList2.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = arlDBQuestionsList2.get(i).answer != null ? arlDBQuestionsList2.get(i).answer : "";
                }
                // Every question is added, even when its branch failed.
                arlAnswerFormData.add(answerFormData);
            }
        }

        SyncStudyFormTable syncStudyFormTable = null;

        if (strQcType != null) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncStudyFormTable = new SyncStudyFormTable(myDatabase);
        } else {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncStudyFormTable = new SyncStudyFormTable(myDatabase);
        }
        // The current timestamp goes in two positions, with startDate between them, and the status
        // is "completed".
        syncStudyFormTable.insertToTable(arlAnswerFormData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        // The list status is updated only after the insert has run.
        updateFormList("completed");
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, FormConfirmationActivity.class);
        // The result comes back with request code 6.
        startActivityForResult(intent, 6);

    }

}
