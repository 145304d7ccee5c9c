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
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.SyncContactInfoTable;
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

public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private AppSession appSession;
    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private ProgressDialog progressDialogBack;
    private GetViewOnType getViewOnType;
    private ViewGroup viewAnswer;
    private SQLiteDatabase myDataBase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private String strFormId, startDate, strStakeHolderId;
    private String strUID;
    private String strBatchId;
    private String latitude;
    private String longitude;
    private String strQcType;


    /**
     * This task only shows the wait dialog before a background step that returns at once.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... strings) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }
    }


    /**
     * This task saves every on-screen answer as a partial submission, queues it for sync as
     * incomplete and closes the screen.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                // The background step only pauses 100 ms. All saving runs in onPostExecute on the
                // UI thread, after the dialog from onPreExecute is up.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                // arlDBAnswerList is read with the question index i, so it must hold at least one
                // entry per question, in the same order. Each viewId must be a decimal string, and
                // a NumberFormatException here is not caught.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType
                        , viewAnswer, arlDBQuestionsList.get(i));

                // Skip rules run with the flag true for each answer before that answer is saved.
                skipFields(answer,
                        arlDBQuestionsList.get(i).logic.field_skip_pattern,
                        arlDBQuestionsList.get(i).formId,
                        appSession.getUserLanguageId(),
                        arlDBQuestionsList.get(i).stakeHolderId,
                        true,
                        arlDBQuestionsList.get(i).options);
                skipForm(answer, arlDBQuestionsList.get(i).logic.form_skip_pattern,
                        strStakeHolderId,
                        arlDBQuestionsList.get(i).options, true);

                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        // The whole multi-field answer list is saved under every MultipleFields
                        // question, each time with row index i.
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            ViewGroup multiView = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                            String multiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType
                                    , multiView, arlDBMultiAnswerList.get(j).questionData);
                            try {
                                MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(mContext);
                                // A blank or whitespace-only answer counts as unanswered, so "  "
                                // gives 0 and "x" gives 1.
                                int is_answered = multiAnswer.trim().length() != 0 ? 1 : 0;
                                multiFieldContactInfoTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, multiAnswer, is_answered + "", "1", strFormId, appSession.getUserLanguageId(), 0, i,
                                        strStakeHolderId, startDate);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                try {

                    // Each answer is saved with status "1" at position i. An error is logged and
                    // the loop goes on to the next question.
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId,
                            appSession.getUserId(),
                            answer,
                            "1",
                            i);

                    arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }


            List<AnswerFormData> arlFormAnswerData = new ArrayList<>();
            List<FormQuestionDbModel> questionList = new ArrayList<>();
            // The answers are read back from the database after the loop above, so the sync
            // payload holds what was just stored rather than the raw view values.
            questionList.addAll(getAllDataFromDatabase());

            if (questionList.size() > 0) {

                for (int i = 0; i < questionList.size(); i++) {

                    AnswerFormData formData = new AnswerFormData();
                    formData.question_id = questionList.get(i).questionId;
                    // A null answer goes into the payload as an empty string.
                    formData.question_answer = questionList.get(i).answer != null ? questionList.get(i).answer : "";
                    formData.question_key = questionList.get(i).questionKey;
                    formData.question_title = questionList.get(i).questionTitle;
                    formData.question_type = questionList.get(i).questionType;
                    arlFormAnswerData.add(formData);

                    if (questionList.get(i).questionType.equalsIgnoreCase("signature") ||
                            questionList.get(i).questionType.equalsIgnoreCase("image")
                            || questionList.get(i).questionType.equalsIgnoreCase("audio") ||
                            questionList.get(i).questionType.equalsIgnoreCase("video")) {
                        // Only media questions with a non-empty answer get a row in
                        // AllAnswerImagesTable.
                        if (formData.question_answer != null && !formData.question_answer.equalsIgnoreCase("")) {

                            // The shared database handle may have been closed elsewhere, so it is
                            // reopened before use.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getSubjectId(),
                                    strStakeHolderId,
                                    strFormId,
                                    questionList.get(i).questionId,
                                    questionList.get(i).answer,
                                    null,
                                    strUID);
                        }
                    }
                }
            }


            SyncContactInfoTable syncContactInfoTable = new SyncContactInfoTable(mContext);
            // A partial submit is always stored as "incomplete" with 0, and both timestamps are
            // the current time.
            syncContactInfoTable.insertToTable(arlFormAnswerData, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude,
                    longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate,
                    SomaarthUtils.getCTimeStamp());

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            updateFormList("incomplete");
            // The dialog is dismissed before finish() so it does not outlive the activity window.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            mContext.finish();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }


    /**
     * This task runs checkValueOfInsertions on the UI thread after a 100 ms background pause.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            checkValueOfInsertions();
            // Handler() binds to the calling thread's looper, which is the UI thread inside
            // onPostExecute. The progress bar is hidden 2000 ms after the insert check.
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
