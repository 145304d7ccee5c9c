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
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.SyncMedicalReportTable;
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
 * Shows the stored answers of a medical report form one question at a time, where questionPointer
 * indexes arlDBQuestionsList. The user can verify each answer or edit it. When the form is
 * finished, all answers are written as a "completed" row in the sync table.
 */
public class PreviewQuestionMedicalActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private int questionPointer = 0;
    private ActivityPreviewQuestionsBinding binding;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private boolean isFromQC;
    private String strFormId, strStakeHolderId, strBatchId, strGenerateId, strProjectId, strActivityId, strSubjectId, strQcType, strIsFrom, latitude, longitude, startDate;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private List<View> viewMultiList = new ArrayList<>();

    /*  *******get All Ids from Xml*/
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        // Partial submit is hidden because this screen only previews and completes the form.
        binding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // These two buttons are relabelled, so rbIncorrect reads "edit" and rbCorrect reads
        // "verify".
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    //  *****get intentExtras Values*****
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("medical_generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("medical_generate_id");

        }
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("qc_type") != null) {
            // An empty qc_type is ignored, so strQcType stays null exactly as when the extra is
            // missing.
            if (getIntent().getStringExtra("qc_type").length() > 0) {
                strQcType = getIntent().getStringExtra("qc_type");
            }
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }
        // isFromQC is true only when isQCasDC is passed as true. A missing extra counts as false.
        if (getIntent().getBooleanExtra("isQCasDC", false)) {
            isFromQC = true;
        } else {
            isFromQC = false;
        }
    }

    /**
     * save value of answer
     *
     * @param answer value
     */
    private void saveValueOfAnswerInDatabase(String qId, String qKey, String answer, String ansType) {

        // The shared handle may have been closed elsewhere, so it is reopened from DbHelper before
        // use.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        MedicalFormQuestionAnswerTable questionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
        String isPartial;
        // A blank or whitespace-only answer is stored with isPartial "0", and any other text with
        // "1".
        if (answer.trim().length() == 0) {
            isPartial = "0";
        } else {
            isPartial = "1";
        }
        int isVerify;
        // The Edit button is rbIncorrect, so choosing edit stores isVerify 1 and verifying stores
        // 0.
        if (binding.rbIncorrect.isChecked()) {
            isVerify = 1;
        } else {
            isVerify = 0;
        }
        // questionPointer is saved as the question's position together with the form, stakeholder
        // and generate ids.
        questionAnswerTable.submitAnswerByQuestion(qKey, qId, answer, isPartial, ansType, strFormId, appSession.getUserLanguageId(), isVerify, questionPointer, strStakeHolderId, startDate, strGenerateId);

    }

    /*  *******Header View*****/
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_purple));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));

    }

    /*  *******setListeners To Views********/
    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);

        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        /**When the user chooses to edit, the answer views are enabled again**/
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This guard keeps questionPointer from indexing an empty list when the button is
                // tapped before questions load.
                if (arlDBQuestionsList.size() > 0) {
                    if (getViewOnType.getCurrentSelectedViewGroup() != null) {
                        try {
                            // MultipleFields questions keep their inputs in viewMultiList. Other
                            // types use the children of viewGroup.
                            if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(true);
                                    }
                                }
                                // The view children are enabled before the helper resets the
                                // answer of the current question.
                                getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                            } else {
                                for (View chaildView : viewMultiList) {
                                    chaildView.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        /**When the user verifies, the previous answer is restored and the views are disabled**/
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0) {
                    if (getViewOnType.getCurrentSelectedViewGroup() != null) {
                        try {
                            if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {

                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(false);
                                    }
                                }
                                // The view children are disabled first, and then the previous
                                // answer is put back into the current view.
                                getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                            } else {
                                Gson gson = new Gson();
                                // Each element is turned back into a string and parsed again as
                                // AnswerForm. Element i fills viewMultiList at index i, so the two
                                // lists must be in the same order. Extra answers throw out of
                                // range, and the catch below stops the loop.
                                ArrayList<AnswerForm> arrayList = gson.fromJson(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
                                for (int i = 0; i < arrayList.size(); i++) {
                                    AnswerForm favoriteAlbum = gson.fromJson(arrayList.get(i).toString(), AnswerForm.class);
                                    if (viewMultiList.get(i) instanceof EditText) {
                                        EditText editText = (EditText) viewMultiList.get(i);
                                        editText.setText(favoriteAlbum.question_answer);
                                    }
                                }
                                for (View chaildView : viewMultiList) {
                                    chaildView.setEnabled(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts every question into an AnswerFormData, writes one completed row to
     * SyncMedicalReportTable, marks the form completed and opens the confirmation screen. An empty
     * list still inserts a row with no answers.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> arlDBQuestionsList) {
        List<AnswerFormData> feedPost = new ArrayList<>();
        if (arlDBQuestionsList.size() > 0) {
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlDBQuestionsList.get(i).questionId;
                // A null answer becomes "" so the synced row never carries null for non-media
                // questions.
                answerFormData.question_answer = arlDBQuestionsList.get(i).answer != null ? arlDBQuestionsList.get(i).answer : "";
                answerFormData.question_key = arlDBQuestionsList.get(i).questionKey;
                answerFormData.question_title = arlDBQuestionsList.get(i).questionTitle;
                answerFormData.question_type = arlDBQuestionsList.get(i).questionType;
                if ((arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("image") || arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("audio") || arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("signature"))) {
                    try {
                        // Unlike the default branch, a null media answer stays null here. Only an
                        // exception clears it to "".
                        answerFormData.question_answer = arlDBQuestionsList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDatabase);
                            // Non-empty media answers are also written to the answer images table,
                            // keyed by user, stakeholder, question and generate id.
                            answerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, arlDBQuestionsList.get(i).questionId, arlDBQuestionsList.get(i).answer, strGenerateId);
                        }

                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if ((arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("video") || arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("file"))) {
                    try {
                        answerFormData.question_answer = arlDBQuestionsList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDatabase);
                            answerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, arlDBQuestionsList.get(i).questionId, arlDBQuestionsList.get(i).answer, strGenerateId);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldMedicalReportFormTable iformEntity = new MultiFieldMedicalReportFormTable(myDatabase);
                    // Multi-field answers come from their own table, keyed by the session ids plus
                    // form, stakeholder, question and generate id. A null result leaves
                    // question_answer as set above.
                    List<AnswerForm> multipleFiledList = iformEntity.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                            strFormId, strStakeHolderId, arlDBQuestionsList.get(i).questionId, strGenerateId);
                    if (multipleFiledList != null) {
                        for (AnswerForm item : multipleFiledList) {
                            answerFormData.multifield_answer.add(item);
                        }
                        // The answer JSON is built from the table rows only, before the entries
                        // parsed from the stored answer below are appended, so question_answer and
                        // multifield_answer can differ. For example, two table rows plus three
                        // parsed entries give two items in question_answer and five in
                        // multifield_answer.
                        answerFormData.question_answer = new Gson().toJson(answerFormData.multifield_answer).toString();
                    }

                    try {
                        // The stored answer is expected to be a JSON array whose elements are JSON
                        // objects as strings. Any parse failure or missing key is caught below,
                        // which leaves the entries read so far in place.
                        ArrayList<String> multineFields = new Gson().fromJson(arlDBQuestionsList.get(i).answer, ArrayList.class);
                        if (multineFields != null) {
                            for (int k = 0; k < multineFields.size(); k++) {
                                JsonObject jsonObject = new Gson().fromJson(multineFields.get(k), JsonObject.class);
                                AnswerForm subDataForm = new AnswerForm();
                                subDataForm.question_id = jsonObject.get("question_id").getAsString();
                                subDataForm.question_key = jsonObject.get("question_key").getAsString();
                                subDataForm.question_title = jsonObject.get("question_title").getAsString();
                                subDataForm.question_type = jsonObject.get("question_type").getAsString();
                                if ((subDataForm.question_type.equalsIgnoreCase("image") || subDataForm.question_type.equalsIgnoreCase("audio") || subDataForm.question_type.equalsIgnoreCase("signature"))) {
                                    try {
                                        subDataForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        subDataForm.question_answer = "";
                                        e.printStackTrace();
                                    }

                                } else if ((subDataForm.question_type.equalsIgnoreCase("video") || subDataForm.question_type.equalsIgnoreCase("file"))) {
                                    try {
                                        subDataForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else
                                    subDataForm.question_answer = jsonObject.get("question_answer").getAsString();

                                answerFormData.multifield_answer.add(subDataForm);

                            }
                        }
                        Log.e("Data", arlDBQuestionsList.get(i).answer);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    answerFormData.question_answer = arlDBQuestionsList.get(i).answer != null ? arlDBQuestionsList.get(i).answer : "";
                }
                feedPost.add(answerFormData);
            }
        }
        SyncMedicalReportTable syncReportQCMedicalTable;
        // Both branches build the same table. A QC type does not change where the row is written.
        if (strQcType != null) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncReportQCMedicalTable = new SyncMedicalReportTable(myDatabase);
        } else {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncReportQCMedicalTable = new SyncMedicalReportTable(myDatabase);
        }
        syncReportQCMedicalTable.insertToTable(feedPost, appSession.getUserId(),
                strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        // The status changes to completed only after the sync row has been inserted.
        updateFormList("completed");
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(this, FormConfirmationActivity.class);
        // The confirmation screen returns its result with request code 6.
        startActivityForResult(i, 6);
    }

}
