package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.SyncFollowUpTable;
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

public class FollowAllQuestoinWiseActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private GetViewOnType getViewOnType;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private String latitude, longitude, strProjectId, strStakeHolderId;
    private String strFormId, strSubjectId, startDate, strGenerateId, strBatchId;
    private ViewGroup viewAnswer;
    private ProgressDialog progressDialogBack;
    private String strUID;
    private ProgressBar pbAllQuestion;


    /**
     * Runs checkValueOfInsertions after a short delay, then hides the loading bar.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... lv) {
            try {
                // The 100 ms sleep only delays onPostExecute. All the real work runs afterwards on
                // the UI thread.
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            checkValueOfInsertions();

            // The progress bar is hidden 2 seconds after the insertion check. The null check
            // covers a layout without the bar.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pbAllQuestion != null) {
                        pbAllQuestion.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }


    /**
     * Saves every answer on screen, including multi-field sub-answers, queues the form for sync as
     * incomplete, then closes the screen.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String view_ans = "";
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // Index i must point at the same question in arlDBAnswerList and
                // arlDBQuestionsList, and viewId must hold a numeric view id, or the lookup throws
                // before any answer is saved.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                view_ans = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                // Skip rules run on the current view answer before it is saved, with the flag set
                // to true.
                skipFields(view_ans, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                skipForm(view_ans, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options,true);

                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            ViewGroup viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                            String view_ansFollow = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewAnswer, arlDBMultiAnswerList.get(j).questionData);
                            try {
                                // The handle may have been closed elsewhere, so it is reopened
                                // before each write.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FollowUpMultifieldAnswerTable answerTable = new FollowUpMultifieldAnswerTable(myDatabase);

                                String strQueXLoop = "";
                                // A blank answer, after trimming, is stored with loop flag "0";
                                // any other answer gets "1".
                                if (view_ansFollow.trim().length() == 0){
                                    strQueXLoop = "0";
                                }else {
                                    strQueXLoop = "1";
                                }

                               // Each sub-field row is keyed by the parent question id, the
                               // sub-question id and the parent's position i.
                               answerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId,
                                    view_ansFollow, strQueXLoop, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate, strGenerateId);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                // A failure saving one answer is logged, and the loop goes on to the next
                // question.
                try {
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), view_ans, "1", i);
                    arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            List<AnswerFormData> allAnswerData = new ArrayList<>();

            List<FormQuestionDbModel> arlNewQuestionsList = new ArrayList<>();
            // The list is reloaded from the database after the loop, so the sync row is built from
            // the stored answers rather than the in-memory list.
            arlNewQuestionsList.addAll(getAllDataFromDatabase());

            //add question and answer on new
            if (arlNewQuestionsList.size() > 0) {
                for (int k = 0; k < arlNewQuestionsList.size(); k++) {
                    AnswerFormData answerFormData = new AnswerFormData();
                    answerFormData.question_id = arlNewQuestionsList.get(k).questionId;
                    // A null answer becomes "", so the sync payload never carries null answers.
                    answerFormData.question_answer = (arlNewQuestionsList.get(k).answer != null) ? arlNewQuestionsList.get(k).answer : "";
                    answerFormData.question_key = arlNewQuestionsList.get(k).questionKey;
                    answerFormData.question_title = arlNewQuestionsList.get(k).questionTitle;
                    answerFormData.question_type = arlNewQuestionsList.get(k).questionType;
                    allAnswerData.add(answerFormData);
                    //******************INSERT DATA FOR IMAGES,SIGNATURE AND VIDEO AND AUDIO************************
                    if (arlNewQuestionsList.get(k).questionType.equalsIgnoreCase("signature") || arlNewQuestionsList.get(k).questionType.equalsIgnoreCase("image") ||
                            arlNewQuestionsList.get(k).questionType.equalsIgnoreCase("audio") ||
                            arlNewQuestionsList.get(k).questionType.equalsIgnoreCase("video")) {
                        String imageName = answerFormData.question_answer;
                        // For media questions the answer is used as the file name, and only
                        // non-empty names get a row in the images table.
                        if (imageName != null && !imageName.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, arlNewQuestionsList.get(k).questionId,
                                    arlNewQuestionsList.get(k).answer, strGenerateId, strUID);
                        }
                    }
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            SyncFollowUpTable syncFollowUpTable = new SyncFollowUpTable(myDatabase);
            // The form is stored with status "incomplete". The timestamp helper is called twice,
            // so the two times may differ.
            syncFollowUpTable.insertToTable(allAnswerData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude,
                    appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

            // The form list is updated and the dialog dismissed before the activity finishes.
            updateFormList("incomplete");
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            mContext.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialogBack is shared with AsyncTaskNextQuestion and holds whichever dialog
            // was shown last.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    /**
     * Shows the wait dialog before doing nothing in the background. It has no onPostExecute.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

}
