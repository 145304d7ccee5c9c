package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class FollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private String strSubjectId = "", strActivityId = "", strUID, strGenerateId;
    private String strStakeHolderId, strFormId, strBatchId;

    private SQLiteDatabase myDatabase;
    private String startDate = "";
    private AppSession appSession;
    private ProgressDialog progressDialogBack;
    private Activity mContext;
    private String latitude, longitude, strProjectId = "";
    private ActivityFollowUpBinding binding;


    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

    }

    /**
     * Saves the form as partially filled, then closes the screen. Background work is only a 100 ms
     * pause, so all database writes run in onPostExecute on the UI thread.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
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

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Every question is added, even unanswered ones. If there are no questions, an
            // "incomplete" row is still written with an empty list.
            List<AnswerFormData> allFormDbModels = new ArrayList<>();
            List<FormQuestionDbModel> listQues = new ArrayList<>();
            listQues.addAll(getAllDataFromDatabase());
            if (listQues.size() > 0) {
                for (int i = 0; i < listQues.size(); i++) {
                    AnswerFormData data = new AnswerFormData();
                    data.question_id = listQues.get(i).questionId;
                    // A null answer is stored as "", so the follow-up row never holds a null
                    // answer.
                    data.question_answer = listQues.get(i).answer != null ? listQues.get(i).answer : "";
                    data.question_key = listQues.get(i).questionKey;
                    data.question_title = listQues.get(i).questionTitle;
                    data.question_type = listQues.get(i).questionType;
                    allFormDbModels.add(data);

                    /*Save media answers in the images table*/
                    if (listQues.get(i).questionType.equalsIgnoreCase("signature")
                            || listQues.get(i).questionType.equalsIgnoreCase("image")
                            || listQues.get(i).questionType.equalsIgnoreCase("audio")
                            || listQues.get(i).questionType.equalsIgnoreCase("video")) {
                        // Only media questions with a non-empty answer get a row in the images
                        // table. Empty ones appear only in the follow-up row.
                        if (data.question_answer != null && !data.question_answer.equalsIgnoreCase("")) {
                            // The shared handle may have been closed, so it is reopened before
                            // each table helper is built on it.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable imagesTable = new AllAnswerImagesTable(myDatabase);
                            imagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId,
                                    strStakeHolderId, strFormId, listQues.get(i).questionId,
                                    listQues.get(i).answer, strGenerateId, strUID);
                        }
                    }
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable table = new SyncFollowUpTable(myDatabase);
            // Saved with status "incomplete". The two getCTimeStamp calls are made separately, so
            // they can differ slightly.
            table.insertToTable(allFormDbModels, appSession.getUserId(), strProjectId, appSession.getRoleId(),
                    strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0,
                    strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate,
                    SomaarthUtils.getCTimeStamp(), strGenerateId);

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            // The dialog is dismissed before finish(), so no dialog window outlives the activity.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            finish();
        }
    }

    /**
     * Runs callApi after a 100 ms pause. The progress bar is then hidden on a fixed 1000 ms timer,
     * not on any signal from callApi.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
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
            callApi();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbFollowUpForm != null) {
                        binding.pbFollowUpForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }
}
