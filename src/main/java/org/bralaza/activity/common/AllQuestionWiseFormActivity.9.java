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
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.SyncStudyFormTable;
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

public class AllQuestionWiseFormActivity extends d_2 implements LocationResult, View.OnClickListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private AppSession appSession;
    private String strBatchId;
    private String latitude;
    private String longitude;
    private String strUID;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();

    private SQLiteDatabase myDataBase;
    private ActivityAllQuestionWiseFormBinding binding;
    private String strFormId;
    private String strStakeHolderId;
    private String startDate;

    private ViewGroup viewAnswer;
    private GetViewOnType getViewOnType;
    private Activity mContext;

    private ProgressDialog progressDialogBack;
    private String strQcType;

    /**
     * This task shares the progressDialogBack field with AsyncTaskPartiallySubmit, so only the
     * most recently shown dialog can be dismissed through it.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }
    }

    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The background step only waits about 100 ms. All saving runs in onPostExecute on
                // the UI thread because it reads views, so the wait dialog shown in onPreExecute
                // is already up when that work starts.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            int i = 0;
            while (i < arlDBQuestionsList.size()) {

                // arlDBAnswerList is read with the same index as arlDBQuestionsList, so the two
                // lists must stay parallel and the answer list at least as long. Otherwise get
                // throws IndexOutOfBoundsException. The viewId is a string parsed to an int, and a
                // non-numeric value throws NumberFormatException, which nothing here catches.
                viewAnswer = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                String answerStr = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                skipFields(answerStr, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId,
                        appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                skipForm(answerStr, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);


                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {

                            ViewGroup viewAnswerTx = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                            String answerStrTx = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewAnswerTx, arlDBMultiAnswerList.get(j).questionData);

                            try {
                                MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(mContext);
                                String startFlag = "0";
                                // A blank or whitespace-only answer leaves the start flag at "0".
                                if (answerStrTx.trim().length() != 0)
                                    startFlag = "1";
                                // Every child answer is stored under the parent question id, with
                                // the loop index i as its position. This means the child rows of a
                                // later MultipleFields question go through the same call with a
                                // different parent id.
                                multiFieldFormActivityQuestionsTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId,
                                        arlDBMultiAnswerList.get(j).questionData.questionId, answerStrTx, startFlag, "1", strFormId,
                                        appSession.getUserLanguageId(), 1, i, strStakeHolderId, startDate);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                // A failed save for one question is logged and the loop goes on, so the remaining
                // questions are still saved.
                try {
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), answerStr, "1", i);
                    arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                i++;
            }

            List<AnswerFormData> formAnswerDataList = new ArrayList<>();
            List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
            // The answers are read back from the database rather than from the views, so the sync
            // row holds what was stored above.
            formQuestionDbModels.addAll(getAllDataFromDatabase());
            if (formQuestionDbModels.size() > 0) {
                for (i = 0; i < formQuestionDbModels.size(); i++) {
                    AnswerFormData formAnsData = new AnswerFormData();
                    formAnsData.question_id = formQuestionDbModels.get(i).questionId;
                    // A null answer becomes an empty string, so every question still produces an
                    // entry.
                    formAnsData.question_answer = formQuestionDbModels.get(i).answer != null ? formQuestionDbModels.get(i).answer : "";
                    formAnsData.question_key = formQuestionDbModels.get(i).questionKey;
                    formAnsData.question_title = formQuestionDbModels.get(i).questionTitle;
                    formAnsData.question_type = formQuestionDbModels.get(i).questionType;

                    formAnswerDataList.add(formAnsData);

                    // For these types the answer is a file path. Only a non-empty path adds a row
                    // to AllAnswerImagesTable.
                    if (formQuestionDbModels.get(i).questionType.equalsIgnoreCase("image") || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("signature")
                            || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("audio")
                            || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("video")) {
                        String strPathImage = formAnsData.question_answer;
                        if (strPathImage != null && !strPathImage.equalsIgnoreCase("")) {
                            // The shared handle may have been closed elsewhere, so it is reopened
                            // before the insert.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), appSession.getProjectId(), appSession.getSubjectId(),
                                    strStakeHolderId, strFormId, formQuestionDbModels.get(i).questionId, formQuestionDbModels.get(i).answer, null,
                                    strUID);
                        }
                    }
                }
            }

            SyncStudyFormTable syncStudyFormTable = new SyncStudyFormTable(mContext);
            String formName = strQcType;

            // The whole form is queued for sync with the status "incomplete". The two timestamps
            // are taken by separate calls.
            syncStudyFormTable.insertToTable(formAnswerDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(),
                    strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());

            Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
            updateFormList("incomplete");
            // The dialog is dismissed before finish so its window does not outlive the activity.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            mContext.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }
    }

    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            checkValueOfInsertions();
            Handler handler = new Handler();
            // The progress bar stays visible for 2000 ms after checkValueOfInsertions returns.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbAllQuestion != null)
                        binding.pbAllQuestion.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

}
