package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

public class MedicalFormAllQuestionActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private ActivityAllQuestionWiseFormBinding binding;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private Activity mContext;
    private SQLiteDatabase myDataBase;

    private String strProjectId, startDate, strStakeHolderId, strQcType, strBatchId, strFormId, strSubjectId, strActivityId;
    private String latitude, longitude, strGenerateId;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private ProgressDialog progressDialogBack;
    private ViewGroup viewAnswer;

    /**
     * Saves every on-screen answer as a partial submission, queues it for sync, then closes the
     * screen.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The 100 ms sleep only defers onPostExecute. All reads and writes below run on
                // the main thread.
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                // arlDBAnswerList is read at the same index as arlDBQuestionsList, so the two
                // lists must stay parallel and the answer list at least as long. Each viewId must
                // parse as a decimal int, and a NumberFormatException here is not caught.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                String strAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                skipFields(strAnswer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                skipForm(strAnswer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int k = 0; k < arlDBMultiAnswerList.size(); k++) {
                            // Every entry of arlDBMultiAnswerList is written under the id of the
                            // MultipleFields question being processed, whichever one that is.
                            ViewGroup multiView = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                            String strMultiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(k).questionData.questionType, multiView, arlDBMultiAnswerList.get(k).questionData);

                            try {
                                // The shared handle may have been closed, so it is reopened from
                                // the helper before each table object is built. The same check
                                // repeats before the image rows and the sync row.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                                // A blank or whitespace-only sub-answer is stored with attempted
                                // "0", and any other with "1".
                                String strAttempted = strMultiAnswer.trim().length() == 0 ? "0" : "1";
                                // The parent's position i is stored with each sub-answer. A
                                // failure on one sub-field is only logged, and the remaining
                                // sub-fields are still written.
                                multiFieldMedicalReportFormTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, strMultiAnswer, strAttempted, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate, strGenerateId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                try {
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), strAnswer, "1", i);

                    arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            List<AnswerFormData> answerFormData = new ArrayList<>();
            // Answers are read back from the database after the save loop, so the sync payload
            // holds what was just stored rather than what the views show.
            List<FormQuestionDbModel> getAllQuestionList = new ArrayList<>(getAllDataFromDatabase());

            if (getAllQuestionList.size() > 0) {
                for (int i1 = 0; i1 < getAllQuestionList.size(); i1++) {
                    AnswerFormData answerFormData_Model = new AnswerFormData();
                    answerFormData_Model.question_id = getAllQuestionList.get(i1).questionId;
                    // A null answer is sent as an empty string.
                    answerFormData_Model.question_answer = getAllQuestionList.get(i1).answer != null ? getAllQuestionList.get(i1).answer : "";
                    answerFormData_Model.question_key = getAllQuestionList.get(i1).questionKey;
                    answerFormData_Model.question_title = getAllQuestionList.get(i1).questionTitle;
                    answerFormData_Model.question_type = getAllQuestionList.get(i1).questionType;
                    answerFormData.add(answerFormData_Model);

                    // Only signature, video, audio and image answers with a non-empty value get an
                    // image-table row. It carries the same strGenerateId as the sync row.
                    if (getAllQuestionList.get(i1).questionType.equalsIgnoreCase("signature") || getAllQuestionList.get(i1).questionType.equalsIgnoreCase("video") || getAllQuestionList.get(i1).questionType.equalsIgnoreCase("audio") || getAllQuestionList.get(i1).questionType.equalsIgnoreCase("image")) {
                        if (answerFormData_Model.question_answer != null && !answerFormData_Model.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, getAllQuestionList.get(i1).questionId, getAllQuestionList.get(i1).answer, strGenerateId, null);
                        }
                    }
                }
            }

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            SyncMedicalReportTable syncMedicalReportTable = new SyncMedicalReportTable(myDataBase);
            // The form is queued as "incomplete" with status 0, and the current timestamp is used
            // for both time fields.
            syncMedicalReportTable.insertToTable(answerFormData, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            updateFormList("incomplete");
            // The dialog is dismissed before finish() so it does not outlive the activity's
            // window.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            mContext.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in progressDialogBack so onPostExecute can dismiss it.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    /**
     * Shows the shared wait dialog and sleeps 100 ms, with no onPostExecute of its own.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Saved answers are restored before the progress bar is scheduled to hide.
            checkValueOfInsertions();
            // Hide the progress bar a short while after the answers are restored
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbAllQuestion != null) {
                        binding.pbAllQuestion.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }
}
